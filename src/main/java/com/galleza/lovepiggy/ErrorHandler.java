package com.galleza.lovepiggy;

/**
 * Error Handler to handle specific error.
 */
public interface ErrorHandler {
    /**
     * Reports the failing module, library and tag alongside the Throwable.
     */
    void onError(int module, String library, String tag, Throwable error);

    /**
     * Shows the message of a failed request to the user and logs it; a null error (no answer at
     * all) is only logged.
     */
    static void handle(Throwable error) {
        com.quavatro.cyvozo.logger.IKLog.d("ErrorHandler.handle", error);
        if (error != null && !android.text.TextUtils.isEmpty(error.getMessage())) {
            ToastUtils.show(error.getMessage());
        }
    }
}
