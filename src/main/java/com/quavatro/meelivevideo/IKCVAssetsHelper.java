/*
 * Copies files and whole directory trees from the app's packaged assets into a writable directory,
 * and chooses a default directory for them. pathResource picks the app's external files directory
 * when external storage is mounted and falls back to internal files storage otherwise; its result
 * can serve as the targetPath of copyResources. copyResources creates the target directory and
 * passes each top-level asset name to copyFileOrDirFromAssets, which recurses into asset
 * directories and streams plain files. Log tags and messages come from decodeText, which builds
 * them from ENCODED_BYTES.
 */
package com.quavatro.meelivevideo;

import android.content.Context;
import android.content.res.AssetManager;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

public class IKCVAssetsHelper {
    private static final String TAG = IKCVAssetsHelper.class.getSimpleName();

    public static final int COUNT_DETECT_FACE_POINT = 106;
    private static int sequenceB = 0;
    private static int sequenceA = 1;
    public static final byte[] ENCODED_BYTES = new byte[]{108, -75, 103, -83, -9, 4, -1, -11, -5, -72, 73, -16, 6, -10, -73, 64, 1, 5, -60, -2, -12, 15, -25, 46, -4, -18, 11, -5, -47, 25, 3, 0, -15, 9};
    public static final int ENCODING_KEY = 247;

    /**
     * getExternalFilesDir can return null even when storage reports mounted, so that case also
     * falls back to getFilesDir.
     */
    public static String pathResource(Context context) {
        String path;
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            File file = context.getExternalFilesDir(null);
            path = (file != null)
                    ? file.getAbsolutePath()
                    : context.getFilesDir().getAbsolutePath();
        } else {
            path = context.getFilesDir().getAbsolutePath();
        }
        return path;
    }
    
    /**
     * Returns false without copying for a null context or a null or empty target. assets must be
     * non-null because its length is read unguarded, and an empty array returns true. Example:
     * assets {"a", "b"} with target "/x" copies to "/x/a" and then "/x/b".
     */
    public static boolean copyResources(Context context, String[] assets, String targetPath) {
        if (context == null || targetPath == null || targetPath.isEmpty()) {
            return false;
        }

        File targetDir = new File(targetPath);
        if (!targetDir.exists()) {
            try {
                // mkdirs reports failure by returning false rather than by throwing, so the catch
                // only logs on an exception. A directory that could not be made shows up later as
                // a failed copy.
                targetDir.mkdirs();
            } catch (Exception e) {
                Log.e(decodeText(ENCODED_BYTES[31], ENCODED_BYTES[16], ENCODED_BYTES[31]),
                        decodeText(ENCODED_BYTES[16], ENCODED_BYTES[31], ENCODED_BYTES[31]) + targetPath);
            }
        }

        boolean successful = true;

        for (int i=0; i<assets.length; i++) {
            // The loop breaks on the first false, so successful is always true when this line
            // runs. The first failing asset stops the copying of all later ones.
            successful = successful & copyFileOrDirFromAssets(context, assets[i], targetPath+ File.separator+assets[i]);

            if (!successful) {
                Log.e(decodeText(ENCODED_BYTES[31], ENCODED_BYTES[16], ENCODED_BYTES[31]),
                        "failed: load Neptune files " + targetPath + File.separator + assets[i]);
                break;
            }
        }

        return successful;
    }

    /**
     * Returns false for a null or empty resource or target. AssetManager.list returns an empty
     * array for a plain file, which is how a file is told apart from a directory here.
     */
    private static boolean copyFileOrDirFromAssets (Context context, String resource, String target) {
        sequenceA = (sequenceB + 51) % 128;
        if ((resource != null) && (target != null)) {
            sequenceB = (sequenceA + 49) % 128;
            if (!resource.isEmpty()) {
                sequenceB = (sequenceA + 69) % 128;
                if (target.isEmpty()) {
                    return false;
                }
            }
            else {
                return false;
            }
            try {
                AssetManager assetManager = context.getAssets();
                String [] files = assetManager.list(resource);
                File outputFile = new File(target);
                boolean toCopy = (files.length > 0) ? true : false;
                if (toCopy) {
                    try {
                        outputFile.mkdirs();
                        for (int i = 0; i < files.length; i++ ) {
                            // A failing entry ends the copy, so the directory reports true only
                            // once every entry has been copied.
                            if (!copyFileOrDirFromAssets(context, resource + File.separator + files[i],
                                    target + File.separator + files[i])) {
                                return false;
                            }
                            sequenceA = (sequenceB + 67) % 128;
                        }
                        return true;
                    } catch (Exception e) {
                        e.printStackTrace();
                        return false;
                    }
                }
                else {
                    // An existing target file as long as the asset is kept unchanged, so repeated
                    // calls do not rewrite it; a shorter one left by an interrupted copy is
                    // written again.
                    InputStream inputStream = assetManager.open(resource);
                    // For an unread asset stream, available() is taken as the asset's full length.
                    if (outputFile.exists() && outputFile.length() == inputStream.available()) {
                        inputStream.close();
                        return true;
                    }
                    else {
                        try {
                            FileOutputStream outputStream = new FileOutputStream(outputFile);
                            try {
                                // Copies in 1 KB chunks. The inner finally closes the output and
                                // the outer finally closes the input, so both are closed even when
                                // a write throws; the outer catch then returns false.
                                byte[] buffer = new byte[1024];
                                sequenceA = (sequenceB + 113) % 128;
                                int read;
                                while ((read = inputStream.read(buffer)) != -1){
                                    outputStream.write(buffer, 0, read);
                                    sequenceB = (sequenceA + 27) % 128;
                                }
                                outputStream.flush();
                            } finally {
                                outputStream.close();
                            }
                        } finally {
                            inputStream.close();
                        }

                        return true;
                    }

                }

            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        }
        return false;
    }
    
    /**
     * Builds a string of 16 + 2 * outputOffset bytes. The first byte is keySequence, and each
     * following byte adds the next ENCODED_BYTES entry after index, plus 4, to the running value.
     * The String(byte[], int) hibyte constructor with 0 maps each byte to a char in 0–255.
     */
    private static String decodeText(byte encodedOffset, int keyOffset, int outputOffset) {
        int index = 18 - encodedOffset * 15;
        int keySequence = 102 - keyOffset * 29;

        byte[] buffer = new byte[16 + 2 * outputOffset];
        int i = 0;
        if (ENCODED_BYTES == null) {
            keySequence = buffer.length + index + 4;
        }

        while (true) {
            buffer[i++] = (byte) keySequence;
            if (i == buffer.length) {
                return new String(buffer, 0);
            }

            keySequence += ENCODED_BYTES[++index] + 4;
        }
    }
}
