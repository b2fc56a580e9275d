package com.galleza.lovepiggy;

import android.os.Process;
import android.os.SystemClock;
import android.util.Log;

/**
 * Start-up marker: the application calls it first in attachBaseContext.
 */
public final class getView {

    private getView() {
    }

    /**
     * Logs the moment the application is attached (elapsedRealtime) and the process id.
     */
    public static void GiftWishUploadImageAdapter$GiftWishAddImageViewHolder() {
        Log.i("AppStart", "attach at " + SystemClock.elapsedRealtime() + " ms, pid " + Process.myPid());
    }
}
