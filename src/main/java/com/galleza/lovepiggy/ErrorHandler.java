package com.galleza.lovepiggy;

/**
 * Error Handler to handle specific error.
 */
public interface ErrorHandler {
    /**
     * Reports the failing module, library and tag alongside the Throwable.
     */
    void onError(int module, String library, String tag, Throwable error);
}
