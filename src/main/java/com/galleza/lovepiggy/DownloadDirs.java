package com.galleza.lovepiggy;

import java.io.File;

/**
 * Where downloaded resources are first written: "download" in the app's cache (the same folder
 * {@link FileDownloader} uses).
 */
public final class DownloadDirs {
    private DownloadDirs() {
    }

    public static String downloadDir() {
        File dir = new File(AppContextHolder.getAppContext().getCacheDir(), "download");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }
}
