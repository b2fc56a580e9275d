package com.galleza.lovepiggy;

/**
 * Hears a request's result under the name the newcomer, cp and profile code use: the parsed
 * answer on success, else the error code and message. It is a ResponseCallback, which
 * HttpRequester tells on the main thread.
 */
public interface HttpCallback<T> extends ResponseCallback<T> {
}
