/*
 * Writes bitmaps to files and registers saved images with the device gallery. saveAsFile turns a
 * path into a File. saveBitmap checks that the bitmap has a size, replaces any existing file and
 * creates parent folders before compressing at full quality. addToGallery inserts a MediaStore row
 * that includes the EXIF rotation, then sends a media-scan broadcast for paths under external
 * storage. getCameraDirectory picks the camera folder on mounted external storage and creates it
 * if needed.
 */
package com.galleza.lovepiggy;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * 保存图片到文件
 */
public class ImageFileUtils {

    public static boolean saveAsFile(Bitmap bitmap, String path, Bitmap.CompressFormat compressFormat,
                                     boolean bRecycle) {
        // A blank path gives a null file, which prepareFile rejects, so the call returns false
        // without touching storage.
        final File file = toFile(path);
        return saveBitmap(bitmap, file, compressFormat, bRecycle);
    }

    /**
     * 保存bitmap到缓存文件中
     *
     * @param bitmap
     * @param file
     * @param compressFormat
     * @param bRecycle       是否回收
     */
    public static boolean saveBitmap(Bitmap bitmap, File file, Bitmap.CompressFormat compressFormat,
                                     boolean bRecycle) {

        // This stays false unless compress succeeds and the stream then closes without error.
        boolean result = false;
        if (!isBitmapEmpty(bitmap) && prepareFile(file)) {
            OutputStream outputStream = null;
            try {
                outputStream = new BufferedOutputStream(new FileOutputStream(file));
                // Quality 100 is the highest setting; lossless formats such as PNG ignore the
                // value.
                result = bitmap.compress(compressFormat, 100, outputStream);

                // The bitmap is recycled only after compress has returned, and only when bRecycle
                // is true, so callers passing false keep a usable bitmap.
                if (null != bitmap && bRecycle) {
                    if (!bitmap.isRecycled()) {
                        bitmap.recycle();
                    }
                }

            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                try {
                    if (outputStream != null) {
                        outputStream.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    // A failed close can leave the file incomplete, so the save is reported as
                    // failed even if compress returned true.
                    result = false;
                }
            }
        }

        return result;
    }

    /**
     * 验证位图是否为空
     *
     * @param bitmap
     * @return
     */
    private static boolean isBitmapEmpty(Bitmap bitmap) {
        // A bitmap with either dimension zero, for example 0x100, counts as empty and nothing is
        // written.
        return (null == bitmap || bitmap.getWidth() == 0 || bitmap.getHeight() == 0);
    }

    /**
     * 删除已存在文件，并新建一个文件
     *
     * @param file
     * @return 成功则返回true
     */
    private static boolean prepareFile(File file) {
        if (file == null) {
            return false;
        }
        // 1.如果存在先删除
        if (file.exists()) {
            // Deleting first lets createNewFile below start from a fresh file; if the old file
            // cannot be deleted, the save is abandoned.
            boolean result = file.delete();
            if (!result) {
                return false;
            }
        }

        // 2. 创建文件目录
        File fileFolder = file.getParentFile();
        if (!ensureDirectory(fileFolder)) {
            return false;
        }

        // 3. 创建文件对象
        try {
            return file.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 验证文件目录，如果不存在则创建
     *
     * @param dir
     * @return
     */
    private static boolean ensureDirectory(File dir) {
        if (dir == null) {
            return false;
        } else if (dir.exists()) {
            // An existing path that is a plain file cannot serve as a directory, so this returns
            // false and leaves that file alone.
            return dir.isDirectory();
        } else {
            if (!dir.mkdirs()) {
                return false;
            }
            return true;
        }
    }

    /**
     * 获取系统的照相文件目录
     *
     * @return
     */
    public static String getCameraDirectory() {
        String fileName = null;
        File sdcardDir = Environment.getExternalStorageDirectory();
        //若已有SDcard
        if (sdcardDir != null && Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            // This is the default location. When the manufacturer name contains meizu, a
            // root-level Camera folder is used instead, but only if it already exists.
            fileName = sdcardDir.getAbsolutePath() + "/DCIM/Camera";
            String manufacturer = Build.MANUFACTURER;
            boolean isMeizu = manufacturer != null && manufacturer.toLowerCase().contains("meizu");
            if (isMeizu) {
                String meizu = sdcardDir.getAbsolutePath() + "/Camera";
                if (new File(meizu).exists()) {
                    fileName = meizu;
                }
            }
            File file = new File(fileName);
            if (!file.exists()) {
                boolean mkdirs = file.mkdirs();
                if (!mkdirs) {
                    // Null means the folder could not be created. When storage is not mounted, the
                    // method also returns null, because fileName is never assigned.
                    return null;
                }
            }
        }
        return fileName;
    }

    public static int getExifRotation(String path) {
        if (path == null) {
            return 0;
        }
        // EXIF is read only for these extensions; any other path, such as one ending in .png,
        // reports a rotation of 0.
        if (!path.toLowerCase().endsWith(".jpg")
                && !path.toLowerCase().endsWith(".jpeg")
                && !path.toLowerCase().endsWith(".img")
                && !path.toLowerCase().endsWith(".ing")
                && !path.toLowerCase().endsWith(".dat")) {
            return 0;
        }
        try {
            String value;
            ExifInterface exif = new ExifInterface(path);
            value = exif.getAttribute(ExifInterface.TAG_ORIENTATION);
            if ((value != null) && (value.length() > 0)) {
                // Maps the orientation tag to degrees, and any other tag value falls through to 0.
                // A non-numeric tag makes parseInt throw, which the catch turns into 0.
                int orientation = Integer.parseInt(value);
                if (orientation == ExifInterface.ORIENTATION_ROTATE_180) {
                    return 180;
                } else if (orientation == ExifInterface.ORIENTATION_ROTATE_90) {
                    return 90;
                } else if (orientation == ExifInterface.ORIENTATION_ROTATE_270) {
                    return 270;
                }
            }
            return 0;
        } catch (Exception e) {
        }
        return 0;
    }

    private static boolean isBlank(String str) {
        if (str == null) {
            return true;
        }
        int length = str.length();
        for (int i = 0; i < length; i++) {
            if (!Character.isWhitespace(str.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    private static File toFile(String path) {
        // A path made only of whitespace, such as two spaces, counts as blank and gives null.
        return isBlank(path) ? null : new File(path);
    }

    public static void addToGallery(final Context context, final String imagePath) {
        /*
         * 如果路径存在的话，添加到図库中
         */
        if (!TextUtils.isEmpty(imagePath) && isFileExists(imagePath)) {
            // The MediaStore row is inserted first, then the scanner is asked to index the same
            // file.
            insertImage(context, imagePath);
            sendScanBroadcast(context, imagePath);
        }
    }

    public static Uri insertImage(final Context context, final String filePath) {
        Uri result = null;
        final File _file = new File(filePath);
        if (!_file.exists()) {
            return result;
        }

        final ContentResolver contentResolver = context.getContentResolver();

        // Rotation in degrees from EXIF, stored in the ORIENTATION column.
        int orientation = getExifRotation(filePath);
        long now = System.currentTimeMillis();
        long filesize = 0;
        long long_date = 0L;
        String date = "";
        long_date = now;
        filesize = _file.length();

        // Holds the file name, which is stored as DISPLAY_NAME.
        date = _file.getName();

        final ContentValues values = new ContentValues(7);
        // DATE_TAKEN is stored in milliseconds, while DATE_MODIFIED and DATE_ADDED are in seconds,
        // hence the division; for example, 5500 ms becomes 5 s.
        values.put(MediaStore.Images.ImageColumns.DATE_TAKEN, long_date);
        values.put(MediaStore.Images.ImageColumns.DATE_MODIFIED, long_date / 1000L);
        values.put(MediaStore.Images.ImageColumns.DATE_ADDED, long_date / 1000L);
        values.put(MediaStore.Images.ImageColumns.DATA, filePath);
        values.put(MediaStore.Images.ImageColumns.DISPLAY_NAME, date);
        values.put(MediaStore.Images.ImageColumns.ORIENTATION, orientation);
        values.put(MediaStore.Images.ImageColumns.SIZE, filesize);
        // Any failure during the insert leaves result null instead of propagating.
        try {
            if(contentResolver != null){
                result = contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            }
        } catch (Throwable e) {
        }
        return result;
    }

    /**
     * 发送扫描图片的广播
     *
     * @param context
     * @param imagePath
     */
    public static void sendScanBroadcast(Context context, String imagePath) {
        File file = new File(imagePath);
        if (file.exists()) {
            Uri fileUri = Uri.fromFile(file);

            File sd = Environment.getExternalStorageDirectory();
            if (sd == null) {
                return;
            }

            String sdPath = sd.getPath();
            if (sdPath == null) {
                return;
            }

            // Only files under the external storage root are broadcast; any other path returns
            // without a scan request.
            if (!imagePath.startsWith(sdPath)) {
                return;
            }

            if (context != null) {
                context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, fileUri));
            }
        }
    }

    public static boolean isFileExists(String filePath) {
        final File file = toFile(filePath);
        // Blank paths return false without touching the file system.
        return file != null && file.exists();
    }
}
