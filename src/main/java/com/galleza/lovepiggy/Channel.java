/*
 * Lets callers attach connection listeners, check whether connected, and send a text message whose
 * outcome reaches a Callback.
 */
package com.galleza.lovepiggy;

import androidx.annotation.Nullable;

/**
 * 长连接通道：加监听、是否已连接、发送一条文本消息。
 */
public interface Channel {

    void add(ConnectionListener listener);

    boolean isConnected();

    void send(String message, Callback callback);

    interface Callback {
        void onFailure(int code, @Nullable Throwable e);

        void onSuccess();
    }
}
