package com.galleza.lovepiggy;

/**
 * Listener for one asynchronous result: subscription handle, success value or error.
 */
public interface ResultCallback<T> {
    void onSubscribe(SubscriptionHandle disposable);
    void onSuccess(T t);
    void onError(Throwable e);
}
