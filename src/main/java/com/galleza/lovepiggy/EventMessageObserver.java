/*
 * Deprecated callback that receives a message code, two integer arguments and an optional extra
 * object.
 */
package com.galleza.lovepiggy;

@Deprecated
public interface EventMessageObserver {
    void handleMessage(int msg, int arg1, int arg2, Object extra);
}
