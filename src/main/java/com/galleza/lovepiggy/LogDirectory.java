package com.galleza.lovepiggy;

import android.content.Context;

import java.io.File;

/**
 * Where the app writes its local log files: "log" under the app's external files, or under its
 * internal files when external storage can't be had.
 */
public final class LogDirectory {

    private LogDirectory() {
    }

    public static File get() {
        Context context = GlobalContext.getAppContext();
        File dir = context.getExternalFilesDir("log");
        return dir != null ? dir : new File(context.getFilesDir(), "log");
    }
}
