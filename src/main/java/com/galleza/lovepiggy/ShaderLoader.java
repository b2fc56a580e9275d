/*
 * Extracts the bundled "shader.zip" asset into a "shaderzip" folder under the app's files
 * directory. It skips the work when the asset has not changed. getInstance hands out one lazily
 * created instance, and init and load run loadShader and keep its result. If the folder is absent,
 * the asset is copied to a zip in the files directory and unzipped via ZipUtils. Its MD5 is then
 * saved in PreferenceStore under "shader_md5" and the copy is deleted. If the folder exists, the
 * asset's MD5 is compared with the stored one; on a mismatch or no stored value, the folder is
 * deleted and loadShader calls itself to extract afresh.
 */
package com.galleza.lovepiggy;

import android.content.Context;
import android.content.res.AssetManager;
import android.media.AudioTrack;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewConfiguration;

import com.quavatro.cyvozo.logger.IKLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class ShaderLoader {
    private boolean loaded = false;
    private boolean cancelled = false;
    /**
     * Written under the class lock in getInstance; volatile makes the fully built instance visible
     * to threads that read it without taking the lock.
     */
    private static volatile ShaderLoader instance = null;

    /**
     * Double-checked locking: the unlocked first check avoids the lock once the instance exists,
     * and the second check stops two threads that both saw null from each creating one.
     */
    public static ShaderLoader getInstance() {
        if (instance == null) {
            synchronized (ShaderLoader.class) {
                if (instance == null) {
                    instance = new ShaderLoader();
                }
            }
        }
        return instance;
    }

    public void init() {
        load();
    }

    /**
     * loadShader gives false when the files directory is unavailable or extraction hits an
     * IOException.
     */
    public void load() {
        loaded = loadShader("shader.zip", ContextProvider.getContext());
    }

    private boolean loadShader(String shaderFileName, Context context) {
        boolean loaded = false;
        String path = getFilePath(shaderFileName, context);
        if (!TextUtils.isEmpty(path)) {
            File zipFile = new File(path);
            String shaderDir = getShaderDir();
            File shaderDirFile = new File(shaderDir);
            // The folder's existence picks the path: absent means extract now, present means check
            // whether the asset changed since the last extraction.
            if (!shaderDirFile.exists()) {
                FileOutputStream fos = null;
                InputStream is = null;
                try {
                    File targetDir = new File(shaderDir);
                    if (!targetDir.exists()) {
                        targetDir.mkdirs();
                    }
                    zipFile.createNewFile();
                    AssetManager assetManager = context.getApplicationContext().getAssets();
                    try {
                        // the asset is opened through a class that is resolved at runtime
                        int absoluteGravity = Gravity.getAbsoluteGravity(0, 0);
                        char key = (char) (25981 - (android.os.Process.myPid() >> 22));
                        float minVolume = AudioTrack.getMinVolume();
                        is = (InputStream) ((Class<?>) ClassResolver.resolve(absoluteGravity, key,
                                (minVolume > 0.0F ? 1 : minVolume == 0.0F ? 0 : -1) + 30))
                                .getMethod("cancel", AssetManager.class, String.class)
                                .invoke(null, assetManager, shaderFileName);
                    } catch (Throwable e) {
                        // Reflection wraps errors from the invoked method in
                        // InvocationTargetException, so its cause is rethrown instead; an
                        // IOException lands in the catch below, while other throwables leave
                        // loadShader.
                        Throwable rootThrow = e.getCause();
                        throw sneakyThrow(rootThrow != null ? rootThrow : e);
                    }
                    fos = new FileOutputStream(zipFile);
                    byte[] buffer = new byte[4096];
                    int len;
                    // Copies the asset in 4096-byte chunks until read reports no more bytes.
                    while ((len = is.read(buffer)) > 0) {
                        fos.write(buffer, 0, len);
                    }
                    // Despite its name, checkMd5 compares no hashes: it unzips the copied file
                    // into the shader folder via ZipUtils and returns that result, or false on
                    // IOException.
                    loaded = checkMd5("shader.zip", getShaderDir(), ContextProvider.getDefaultContext());
                    if (loaded) {
                        // The hash is taken from the copied zip before it is deleted; the other
                        // branch hashes the asset stream, so both describe the same bytes.
                        String zipMd5 = Md5Utils.fileMd5(zipFile);
                        PreferenceStore.getInstance().putString("shader_md5", zipMd5);
                        PreferenceStore.getInstance().apply();
                        zipFile.delete();
                        loaded = true;
                        IKLog.d("Shader", "shader zip success!");
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    IoUtils.closeQuietly(is);
                    IoUtils.closeQuietly(fos);
                }
            } else {
                InputStream is2 = null;
                try {
                    AssetManager assetManager = context.getApplicationContext().getAssets();
                    try {
                        // the asset is opened through a class that is resolved at runtime
                        long uptimeMillis = SystemClock.uptimeMillis();
                        int first = 1 - (uptimeMillis < 0L ? -1 : uptimeMillis == 0L ? 0 : 1);
                        char key = (char) (25981 - (ViewConfiguration.getPressedStateDuration() >> 16));
                        float scrollFriction = ViewConfiguration.getScrollFriction();
                        is2 = (InputStream) ((Class<?>) ClassResolver.resolve(first, key,
                                (scrollFriction > 0.0F ? 1 : scrollFriction == 0.0F ? 0 : -1) + 29))
                                .getMethod("cancel", AssetManager.class, String.class)
                                .invoke(null, assetManager, shaderFileName);
                    } catch (Throwable e) {
                        Throwable rootThrow = e.getCause();
                        throw sneakyThrow(rootThrow != null ? rootThrow : e);
                    }
                    // Reads is2 to its end, so the stream cannot be reused; the recursive call
                    // below opens the asset again.
                    String shaderMd5 = Md5Utils.streamMd5(is2);
                    // An empty stored hash, as before any successful extraction, skips the
                    // comparison and forces re-extraction.
                    String localMd5 = PreferenceStore.getInstance().getString("shader_md5", "");
                    File fileShader = new File(getShaderDir());

                    if (!StringUtil.isEmpty(localMd5)) {
                        boolean sameMd5;
                        try {
                            // compares the asset md5 with the stored one through a reflectively looked up String method
                            sameMd5 = ((Boolean) String.class.getMethod(decodeString((byte) -1, (short) 0, (byte) 0),
                                    String.class).invoke(shaderMd5, localMd5)).booleanValue();
                        } catch (Throwable e) {
                            Throwable rootThrow = e.getCause();
                            throw sneakyThrow(rootThrow != null ? rootThrow : e);
                        }
                        // Returns early when the hashes match and the folder is either non-empty
                        // or cannot be listed (listFiles gives null); an empty folder falls
                        // through to re-extraction.
                        if (sameMd5 && (fileShader.listFiles() == null || fileShader.listFiles().length > 0)) {
                            IKLog.d("Shader", "no need to update shader!");
                            return true;
                        }
                    }
                    if (fileShader.exists()) {
                        deleteRecursive(fileShader);
                    }
                    // After the directory is deleted, this call takes the first branch and
                    // extracts again; its result becomes this call's loaded.
                    loaded = loadShader(shaderFileName, context);
                } catch (Exception e2) {
                    e2.printStackTrace();
                } finally {
                    IoUtils.closeQuietly(is2);
                    IoUtils.closeQuietly(null);
                }
            }
        }
        return loaded;
    }

    /**
     * Builds the absolute path inside the files directory, e.g. <files>/shader.zip, or returns
     * null when getFilesDir does, which loadShader treats as nothing to do.
     */
    private static String getFilePath(String fileName, Context context) {
        String filePath = null;
        File filesDir = context.getApplicationContext().getFilesDir();
        if (filesDir != null) {
            filePath = filesDir.getAbsolutePath() + File.separator + fileName;
            return filePath;
        }
        return filePath;
    }

    private boolean checkMd5(String fileName, String shaderDir, Context context) {
        boolean success = false;
        String filePath = getFilePath(fileName, context);
        try {
            return ZipUtils.unzip(filePath, shaderDir);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return success;
    }

    private String getShaderDir() {
        // Same files directory as getFilePath, but taken from ContextProvider.getContext rather
        // than a passed-in context.
        String dir = ContextProvider.getContext().getApplicationContext().getFilesDir() + File.separator + "shaderzip";
        return dir;
    }

    public static final int KEY = 115;
    /**
     * Table read by decodeString.
     */
    public static final byte[] ENCODED_NAME = new byte[]{88, 11, -95, -81, 18, 10, -14, 17, 13, -36, 36, 13, 7, 9, -7, -28, 36, 24, -8};


    /**
     * Deletes plain files directly and recurses into subdirectories through the String overload,
     * then removes f itself; the return value reflects only that last delete, so a failed child
     * delete shows up as false there.
     */
    @Deprecated
    private static boolean deleteRecursive(File f) {
        if (f == null) {
            return false;
        }
        if (!f.exists()) {
            return false;
        }
        if (f.isFile()) {
            return f.delete();
        }
        if (!f.isDirectory()) {
            return false;
        }
        File[] eles = f.listFiles();
        for (File ele : eles) {
            if (ele.isFile()) {
                ele.delete();
            } else if (ele.isDirectory()) {
                deleteRecursive(ele.getAbsolutePath());
            }
        }
        return f.delete();
    }

    @Deprecated
    private static boolean deleteRecursive(String path) {
        // A null or empty path, or any exception thrown while deleting, yields false instead of
        // propagating.
        if (StringUtil.isNullOrEmpty(path)) {
            return false;
        }
        try {
            return deleteRecursive(new File(path));
        } catch (Exception e) {
            return false;
        }
    }

    // builds a string from ENCODED_NAME, starting at the given offset
    private static String decodeString(byte offset, short seed, byte halfLength) {
        byte[] data = ENCODED_NAME;
        int index = offset + 4;
        int value = seed * 3 + 101;
        // With the call's arguments (-1, 0, 0), length is 16 and index starts at 3, so the loop
        // reads ENCODED_NAME[4] through ENCODED_NAME[18] and writes 16 bytes.
        int length = halfLength * 2 + 16;
        byte[] out = new byte[length];
        int pos = 0;
        if (data == null) {
            value = length + index - 6;
        }
        while (true) {
            index++;
            int next = pos + 1;
            out[pos] = (byte) value;
            if (next == length) {
                // The String(byte[], int hibyte) constructor with hibyte 0 turns each byte into
                // the char with those low 8 bits, read as unsigned.
                return new String(out, 0);
            }
            byte delta = data[index];
            pos = next;
            // Each following byte is the previous value plus the next table entry minus 6; the
            // byte cast on store wraps it into range.
            value = value + delta - 6;
        }
    }

    /**
     * Rethrows any Throwable without the compiler requiring it to be declared: T is inferred as
     * RuntimeException at call sites and the cast is erased, while writing throw sneakyThrow(...)
     * marks the path as ending.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
