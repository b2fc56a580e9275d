/*
 * Result wrapper holding either a value or an error of type a, built through success or failure.
 * isSuccess only tests that the error is null, so success(null) counts as success, and so does
 * failure(null).
 */
package com.galleza.lovepiggy;

import com.meizu.cloud.pushsdk.b.b.a;

public class ForwardingListener$DisallowIntercept<T> {

    private final T value;
    /**
     * Null whenever the value constructor was used, and only the error constructor sets it.
     */
    private final a error;

    private PaddingInfo padding;

    public ForwardingListener$DisallowIntercept(T value) {
        this.value = value;
        this.error = null;
    }

    public ForwardingListener$DisallowIntercept(a error) {
        this.value = null;
        this.error = error;
    }

    public static <T> ForwardingListener$DisallowIntercept<T> success(T value) {
        return new ForwardingListener$DisallowIntercept<>(value);
    }

    public static <T> ForwardingListener$DisallowIntercept<T> failure(a error) {
        return new ForwardingListener$DisallowIntercept<>(error);
    }


    public T getValue() {
        return this.value;
    }

    public boolean isSuccess() {
        return this.error == null;
    }

    public a getError() {
        return this.error;
    }


    public void setPadding(PaddingInfo padding) {
        this.padding = padding;
    }
}
