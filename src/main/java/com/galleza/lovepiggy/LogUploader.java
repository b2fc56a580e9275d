package com.galleza.lovepiggy;

import android.text.TextUtils;

import com.quavatro.cyvozo.log.upload.manager.LogUploadManager;

import java.io.File;
import java.util.ArrayList;

/**
 * Sends log directories to the server.
 */
public final class LogUploader {

    private LogUploader() {
    }

    /**
     * Zips and uploads the files under the directory, tagged with the logged-in uid. An empty or
     * missing directory sends nothing.
     */
    public static void upload(String directory) {
        if (TextUtils.isEmpty(directory)) {
            return;
        }
        File dir = new File(directory);
        String[] names = dir.list();
        if (names == null || names.length == 0) {
            return;
        }
        ArrayList<String> dirs = new ArrayList<>();
        dirs.add(directory);
        LogUploadManager.getInstance().uploadLogs(ApplicationContextHolder.getAppContext(), "MaiDian",
                String.valueOf(UserManager.getInstance().getUid()), dirs, (LogUploadManager.UrlCallback) null);
    }
}
