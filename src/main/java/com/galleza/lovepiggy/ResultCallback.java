package com.galleza.lovepiggy;

import io.reactivex.disposables.Disposable;

/**
 * Receives a start signal, then a result tagged with an integer type.
 *
 * The other declarations of this name (a Result receiver that may throw, a one-shot listener with
 * subscription handle, success value or error, and a receiver of a result, a failure with an index
 * and optional text, or cancellation) are joined here. Every hook has an empty default, so an
 * implementation overrides only the outcomes it cares about.
 */
public interface ResultCallback<T> extends rx.functions.Action1<T> {
    /**
     * Receives a value handed on as an action (for example an error given to subscribe).
     */
    @Override
    default void call(T t) {
    }

    default void onStart() {
    }

    default void onResult(T t, int type) {
    }

    /**
     * Receives the result alone. Implementations may throw any Exception, so callers must handle
     * it.
     */
    default void onResult(T result) throws Exception {
    }

    default void onSubscribe(Disposable disposable) {
    }

    default void onSuccess(T t) {
    }

    default void onError(Throwable e) {
    }

    default void onFailure(int index, String value) {
    }

    default void onCancel() {
    }
}
