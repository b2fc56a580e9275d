package com.galleza.lovepiggy;

import com.quavatro.cyvozo.logger.IKLog;

import rx.Subscriber;

/**
 * A subscriber that does nothing with the items and logs an error; callers override what they
 * need.
 */
public class DefaultSubscriber<T> extends Subscriber<T> {

    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable e) {
        IKLog.e("DefaultSubscriber", "request error: " + e, new Object[0]);
    }

    @Override
    public void onNext(T t) {
    }
}
