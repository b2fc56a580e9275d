package com.galleza.lovepiggy;

/**
 * Listener of a request's result: the parsed answer on success, else the error code and message
 * (the same as ResponseCallback, which HttpRequester tells).
 */
public interface ResponseListener<T> extends ResponseCallback<T> {
}
