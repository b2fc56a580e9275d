/*
 * An RxJava subscriber that ignores emitted items and completion and only logs failures, tagging
 * each with a caller-supplied message under the IKNetwork log tag.
 */
package com.quavatro.cyvozo.network.http;

import android.util.Log;

import rx.Subscriber;

/**
 * 打印错误信息
 */
public class DefaultSubscriber<T> extends Subscriber<T> {
    private String detailMessage = "";

    private DefaultSubscriber() {
    }

    public DefaultSubscriber(String detailMessage) {
        this.detailMessage = detailMessage;
    }

    @Override
    public void onError(Throwable e) {
        // Wrapping keeps the original error as the cause, so the logged trace shows the detail
        // message first and the real failure in its "Caused by" chain.
        Log.e("IKNetwork", Log.getStackTraceString(new InkeSubscriberException(detailMessage, e)));
    }

    @Override
    public void onCompleted() {

    }

    @Override
    public void onNext(T t) {
        
    }


    static class InkeSubscriberException extends RuntimeException {

        InkeSubscriberException(String detailMessage, Throwable throwable) {
            super(detailMessage, throwable);
        }
    }
}
