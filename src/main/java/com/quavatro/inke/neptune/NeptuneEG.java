/*
 * Wraps a native beautification and face-reshape library that is loaded when the class is first
 * used. Native calls run the filter, while the Java side holds the output texture array, a shared
 * buffer of face landmark points, and the code that copies asset files into a directory for the
 * library to read. A caller is expected to copy resources with copyResources, call create with the
 * resulting path, run updateThenDraw once per frame, and call release at the end. Landmark points
 * go into the buffer through setFaceDetectDataPoint before setFaceDetectData sends them to native
 * code.
 */
package com.quavatro.inke.neptune;

import android.content.Context;
import android.content.res.AssetManager;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.ViewConfiguration;

import com.galleza.lovepiggy.MediaMetadataCompat$LongKey;
import com.galleza.lovepiggy.clickPressedItem;
import com.galleza.lovepiggy.parseTintMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

public class NeptuneEG {

    private final static String TAG = "NeptuneEG";
    // Key bytes used by decode() to build obfuscated strings
    public static final byte[] encodedKey = new byte[]{76, -12, 55, 98, 9, -4, 1, 11, 5, 72, -73, 16, -6, 10, 73, -64, -1, -5, 60};
    public static final int RESERVED_CODE = 164;
    public static final int COUNT_DETECT_FACE_POINT = 106;

    // State counters driving the flow checks in copyFileOrDirFromAssets
    private static int stateIndex = 1;
    /**
     * Every update takes the sum modulo 128, so stateIndex and stateCount stay in 0..127 and
     * change on every call to copyFileOrDirFromAssets, in any thread.
     */
    private static int stateCount;


    static {
        String liveBeauty = "NeptuneEG";
        // This runs once during class initialization, before any native method can bind. If the
        // library is missing, UnsatisfiedLinkError stops the class from loading at all.
        System.loadLibrary(liveBeauty);
    }

    private long m_native_handle = 0;
    private boolean m_isCreated = false;

    //一个纹理数组
    private int[] textureOutputID = null;

    // Builds a string from encodedKey, starting at a seed value and stepping through the key bytes
    private static String decode(byte lengthCode, short offsetCode, short seedCode) {
        // Output length is lengthCode*3+16 and the first byte is seedCode*3+102. Each later byte
        // is the previous one minus key[index] plus 4, where index starts at 3-offsetCode*3 and is
        // advanced before it is read, so the arguments must keep index inside encodedKey.
        int index = 3 - offsetCode * 3;
        int length = lengthCode * 3 + 16;
        int value = seedCode * 3 + 102;
        byte[] key = NeptuneEG.encodedKey;
        byte[] out = new byte[length];
        int pos = -1;
        int last = length - 1;
        if (key == null) {
            pos = -1;
            value = index + -last + 4;
        }
        while (true) {
            pos++;
            out[pos] = (byte) value;
            index++;
            if (pos == last) {
                // The hibyte constructor with 0 maps each byte b to the char b & 0xff, with no
                // charset decoding.
                return new String(out, 0);
            }
            value = value + -key[index] + 4;
        }
    }

    /**
     * setFaceDetectDataPoint stores x at index*2 and y at index*2+1, so 212 floats hold points
     * 0..105. That is 106 points, equal to COUNT_DETECT_FACE_POINT.
     */
    private float[] points = new float[212];

    // 创建
    public void create(int width, int height, String pathTemp) {
        // Only element 0 of the returned array is used, both as the native output texture and as
        // the result of updateThenDraw.
        textureOutputID = parseTintMode.GiftWishUploadImageAdapter(width, height);

        // create neptune
        NeptuneEGInfo info = new NeptuneEGInfo();
        info.width = width;
        info.height = height;
        info.texture_output = textureOutputID[0];
        info.path_temp = pathTemp;
        // The same directory serves as both the temp and the resource path, so the copied assets
        // must sit directly under pathTemp.
        info.path_resource = pathTemp;
        create(info);

        // 开启
        enableBeautySmooth360(true);
        // The resource paths are built from pathTemp, e.g. "/data/neptune" gives
        // "/data/neptune/face_reshape.model" for type 1 and ".../face_white.png" for type 4. These
        // loads come after create(info) so the native instance exists, and their boolean results
        // are ignored.
        loadResourcePath(1, String.format("%s%sface_reshape.model", pathTemp, File.separator));
        loadResourcePath(4, String.format("%s%sface_white.png", pathTemp, File.separator));
    }


    public void release() {
        // This frees only the Java-held texture array through parseTintMode.cancel; native destroy
        // is a separate call.
        parseTintMode.cancel(textureOutputID);
        textureOutputID = null;
    }

    public native void create(NeptuneEGInfo info);

    public native void destroy();

    public native void update();

    public native void setTextureInput(int texture_input);

    public native void draw();

    public native void start();

    public native void stop();

    public native void enable(int function, boolean enable);

    // 嫩肤(美颜)等级
    public native void setParamBeauty(int type, float param);

    // 瘦脸等级
    public native void setParamReshape(int type, float param);

    public native void enableBeautySmooth360(boolean enable);

    public native boolean loadResourcePath(int type, String path);

    private native void setFaceDetectDataJNI(int face_idx, float center_x, float center_y, float width, float height, float[] pointsy);

    public native int faceDetectCount();

    public native void setFaceDetectCount(int count);

    public native void setFaceDetectCountMax(int count);

    /**
     * There is no bounds check, so index must be 0..105 or the write throws
     * ArrayIndexOutOfBoundsException.
     */
    public void setFaceDetectDataPoint(int index, float x, float y) {
        points[index * 2] = x;
        points[index * 2 + 1] = y;
    }

    public void setFaceDetectData(int count, float top, float left, float right, float bottom) {
        // count is passed as the face index, together with the whole shared points buffer, so all
        // points for that face must be set before this call.
        setFaceDetectDataJNI(count, top, left, right, bottom, points);
    }

    // 跟新纹理
    public int updateThenDraw(int texture_input) {
        // The input must be set before update, and update must run before draw, so that draw
        // renders the current frame.
        setTextureInput(texture_input);
        update();
        draw();
        clickPressedItem.GiftWishUploadImageAdapter$GiftWishAddImageViewHolder("draw");
        // While m_isCreated is false, the caller gets its own input texture back, so the frame
        // passes through unchanged.
        return m_isCreated ? textureOutputID[0] : texture_input;
    }

    public boolean isCreated() {
        return m_isCreated;
    }


    // 路径
    public static String pathResource(Context context) {
        if (context != null) {
            // For example, an external files directory "/sdcard/app/files" gives
            // "/sdcard/app/files/neptune".
            return context.getExternalFilesDir(null).getAbsolutePath() + File.separator + "neptune";
        }
        return null;
    }

    public static boolean copyResources(Context context, String[] files, String dst) {
        if (context == null || dst == null || dst.isEmpty())
            return false;
        File file = new File(dst);
        // A directory that cannot be created is only logged; the copy below still runs and reports
        // its own failure.
        if (!file.exists())
            try {
                file.mkdirs();
            } catch (Exception e) {
                byte code = (byte) (encodedKey[6] - 1);
                Log.e(TAG, decode(code, code, code) + dst);
            }
        boolean ret = true;
        for (int i = 0; i < files.length; i++) {
            String file1 = files[i];
            // Copying stops at the first failed entry and returns false. An empty files array
            // returns true without copying anything.
            ret = ret & copyFileOrDirFromAssets(context, file1, dst + File.separator + files[i]);
            if (!ret) {
                Log.e(TAG, "failed: load Neptune files " + dst + File.separator + files[i]);
                break;
            }
        }
        return ret;
    }

    /**
     * 复制Assets目录下资产到目标文件夹下
     */
    public static boolean copyResources(Context context, String[] files) {
        // Copies into pathResource(context); a null context yields a null dst and so false.
        return copyResources(context, files, pathResource(context));
    }

    /**
     * 把Assets中的资源复制到手机中
     */
    public static boolean copyFileOrDirFromAssets(Context context, String srcDir, String dstDir) {
        // Null or empty arguments skip the copy and fall through to the failure path at the end.
        if (srcDir != null) {
            int a = stateCount + 25;
            stateIndex = a % 128;
            if (dstDir != null) {
                int b = stateIndex + 99;
                stateCount = b % 128;
                if (!srcDir.isEmpty()) {
                    int c = stateCount + 51;
                    stateIndex = c % 128;
                    if (!dstDir.isEmpty()) {
                        try {
                            // AssetManager.list returns the child names of an asset directory and
                            // an empty array for a plain file, which drives the choice below.
                            String[] fileNames = context.getAssets().list(srcDir);
                            File file = new File(dstDir);
                            // A non-empty listing is taken as a directory and copied recursively;
                            // anything else is copied as a single file. A failing child ends the
                            // copy with false.
                            if (fileNames.length > 0) {
                                int d = stateIndex + 113;
                                stateCount = d % 128;
                                file.mkdirs();
                                for (String str : fileNames) {
                                    String str2 = srcDir + File.separator + str;
                                    String str3 = dstDir + File.separator + str;
                                    if (!copyFileOrDirFromAssets(context, str2, str3)) {
                                        return false;
                                    }
                                }
                            } else if (!file.exists()) {
                                AssetManager assetManager = context.getAssets();
                                InputStream inputStream;
                                try {
                                    char ch = (char) (46143 - TextUtils.lastIndexOf("", '0'));
                                    int minimumFlingVelocity = ViewConfiguration.getMinimumFlingVelocity() >> 16;
                                    float complexToFloat = TypedValue.complexToFloat(0);
                                    // The opener class is picked at runtime from computed
                                    // arguments, and its static method is called with the
                                    // AssetManager and srcDir to get the asset stream.
                                    Class<?> opener = (Class<?>) MediaMetadataCompat$LongKey.GiftWishUploadImageAdapter$GiftWishAddImageViewHolder(ch, minimumFlingVelocity, 28 - (complexToFloat > 0.0f ? 1 : (complexToFloat == 0.0f ? 0 : -1)));
                                    inputStream = (InputStream) opener.getMethod("GiftWishUploadImageAdapter$GiftWishAddImageViewHolder", AssetManager.class, String.class).invoke(null, assetManager, srcDir);
                                } catch (Throwable t) {
                                    // The exception from the reflective call is unwrapped to its
                                    // cause, e.g. an IOException for a missing asset. If that
                                    // cause is an Exception, the outer catch takes it and the
                                    // method returns false.
                                    Throwable cause = t.getCause();
                                    throw rethrow(cause != null ? cause : t);
                                }
                                try {
                                    FileOutputStream fileOutputStream = new FileOutputStream(file);
                                    try {
                                        // Data is copied in 1024-byte chunks until read returns
                                        // -1, so an empty asset gives an empty file.
                                        byte[] buffer = new byte[1024];
                                        int length;
                                        while (true) {
                                            length = inputStream.read(buffer);
                                            if (length == -1) {
                                                break;
                                            }
                                            fileOutputStream.write(buffer, 0, length);
                                        }
                                        fileOutputStream.flush();
                                    } finally {
                                        fileOutputStream.close();
                                    }
                                } finally {
                                    // The nested finally blocks close the output stream first,
                                    // then the input, even when a read or write throws.
                                    inputStream.close();
                                }
                            }
                            // true here covers a created directory with all children copied, a
                            // newly written file, or an existing file that was skipped.
                            return true;
                        } catch (Exception e) {
                            // After the trace is printed, control reaches the failure path, which
                            // can still throw ArithmeticException instead of returning false.
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
        int e = stateCount + 61;
        stateIndex = e % 128;
        if (e % 2 == 0) {
            // Flow check: throws ArithmeticException on an even state
            int trap = 80 / 0;
            return false;
        }
        return false;
    }

    // Rethrows any throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // This never returns. The RuntimeException return type lets callers write "throw
        // rethrow(x)" so the compiler sees that the branch ends, while the cast lets a checked
        // throwable pass without being declared.
        throw (T) thrown;
    }
}
