/*
 * Puts a command and its JSON data into a SendRequest whose callback sets done before it passes
 * the ack or error on to the current SendCallback. RequestQueue drops sessions once isDone returns
 * true.
 */
package com.galleza.lovepiggy;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.wellara.conn.core.uint.UInt16;

import org.json.JSONObject;

/**
 * 一次带回执的长连接请求：create 填命令和数据，setCallback 设回调，send 交给 {@link MessageSender}
 * 发送（按 msg-id 等回执，超时算失败）。
 */
public class RequestSession {

    private final UInt16 command;
    private final JSONObject data;
    /**
     * Read only when the result arrives, so a callback set after send still gets it; volatile
     * makes that write visible to the delivering thread.
     */
    private volatile SendCallback callback;
    /**
     * Set to true on success and on failure alike, and never set back to false.
     */
    private volatile boolean done;

    private RequestSession(UInt16 command, JSONObject data) {
        this.command = command;
        this.data = data;
    }

    public static RequestSession create(@NonNull UInt16 command, @NonNull JSONObject data) {
        return new RequestSession(command, data);
    }

    public RequestSession setCallback(SendCallback callback) {
        this.callback = callback;
        return this;
    }

    public RequestSession send() {
        SendRequest request = SendRequest.builder(command, data)
                .callback(new MessageCallback() {
                    @Override
                    public void onSuccess(JSONObject ack) {
                        // Set before the callback runs, so isDone is already true inside it.
                        done = true;
                        // The local copy keeps the null check and the call on the same value if
                        // setCallback runs at the same time.
                        SendCallback cb = callback;
                        if (cb != null) {
                            cb.onSuccess(ack);
                        }
                    }

                    @Override
                    public void onFailure(int errCode, @Nullable Throwable error) {
                        done = true;
                        SendCallback cb = callback;
                        if (cb != null) {
                            cb.onFail(errCode, error);
                        }
                    }
                })
                .build();
        new MessageSender().send(request);
        return this;
    }

    public boolean isDone() {
        return done;
    }
}
