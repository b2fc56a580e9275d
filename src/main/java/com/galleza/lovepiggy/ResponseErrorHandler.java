package com.galleza.lovepiggy;

import android.text.TextUtils;

import com.quavatro.cyvozo.logger.IKLog;

/** Reports the error text of a failed API answer to the log. */
public final class ResponseErrorHandler {
    private static final String TAG = "ResponseError";

    private ResponseErrorHandler() {
    }

    public static void logResponse(String errorMessage) {
        IKLog.w(TAG, TextUtils.isEmpty(errorMessage) ? "request failed without error text" : errorMessage);
    }
}
