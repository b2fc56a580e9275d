package com.galleza.lovepiggy;

/**
 * Result of a request sent with a callback: the parsed answer on success (dm_error 0), else the
 * error code and message.
 */
public interface ResponseCallback<T> {
    void onSuccess(T result);

    void onFail(int code, String message);
}
