/*
 * Receives either a parsed ResponseParser result or a failure code with a message.
 */
package com.galleza.lovepiggy;

@Deprecated
public interface RequestCallback<T extends ResponseParser> {

    void onSuccess(T bar);

    void onFail(int code, String msg);
}
