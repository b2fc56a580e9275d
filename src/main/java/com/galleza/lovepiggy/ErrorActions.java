package com.galleza.lovepiggy;

import com.quavatro.cyvozo.logger.IKLog;

import rx.functions.Action1;

/**
 * Error callbacks for Rx subscribe calls.
 */
public final class ErrorActions {

    private ErrorActions() {
    }

    /** Logs the error and nothing more, so a failed request ends quietly. */
    public static Action1<Throwable> defaultOnError() {
        return new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                IKLog.e(throwable, "request failed");
            }
        };
    }
}
