package com.galleza.lovepiggy;

import android.content.Context;

import java.io.File;

/**
 * Where saved pictures go under the app folder, and telling the gallery about a saved file;
 * ImageFileUtils holds the file logic.
 */
public final class MediaUtils {

    private MediaUtils() {
    }

    /** The pictures folder under the app folder, ending with a separator. */
    public static String getImageDirName() {
        return "image" + File.separator;
    }

    public static void scanFile(Context context, String path) {
        ImageFileUtils.sendScanBroadcast(context, path);
    }
}
