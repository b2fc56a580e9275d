package com.galleza.lovepiggy;

import android.os.Handler;
import android.os.Looper;

/**
 * Main-thread handler that runs a gift wall's combo callbacks.
 */
public class SendCallbackHandler extends Handler {

    public SendCallbackHandler() {
        super(Looper.getMainLooper());
    }
}
