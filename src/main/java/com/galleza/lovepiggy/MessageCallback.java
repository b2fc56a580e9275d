/*
 * Callback for the outcome of sending a message. EMPTY ignores both outcomes and is the default
 * callback in SendRequest.Builder, so a request built without a callback reports nothing.
 */
package com.galleza.lovepiggy;

import androidx.annotation.Nullable;

import org.json.JSONObject;

public interface MessageCallback {
    /**
     * 调用onSuccess意味着对方收到了消息并回了成功的确认ACK
     */
    void onSuccess(JSONObject ack);

    /**
     * 调用onFailure意味着发送失败
     *
     * @param errCode -1 没有可用连接; -2 发送失败; -3 发送超时
     */
    void onFailure(int errCode, @Nullable Throwable error);

    MessageCallback EMPTY = new MessageCallback() {
        @Override
        public void onSuccess(JSONObject ack) {
        }

        @Override
        public void onFailure(int errCode, @Nullable Throwable error) {
        }
    };
}
