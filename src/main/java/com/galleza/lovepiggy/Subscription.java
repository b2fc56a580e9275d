/*
 * Sends a subscribe or unsubscribe command for one topic over the long connection that
 * InKeConnFacade's launcher currently holds. The body is a JSON object holding the topic. The
 * outcome is only logged, and nothing is retried or reported back to the caller.
 */
package com.galleza.lovepiggy;

import androidx.annotation.Nullable;

import com.wellara.facade.InKeConnFacade;
import com.wellara.conn.core.uint.UInt16;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 订阅一个主题：start 发送订阅，stop 发送取消订阅（都走当前长连接）。
 */
public class Subscription {

    private final String topic;

    public Subscription(String topic) {
        this.topic = topic;
    }

    public void start() {
        send(Commands.SUBSCRIBE);
    }

    public void stop() {
        send(Commands.UNSUBSCRIBE);
    }

    private void send(UInt16 command) {
        BaseConnection connection = InKeConnFacade.getInstance().getLauncher().getConnection();
        // With no connection the command is dropped after a warning rather than queued.
        if (connection == null) {
            Logs.warn("Subscription", "no connection for " + command + " of " + topic);
            return;
        }
        JSONObject body = new JSONObject();
        try {
            body.put("topic", topic);
        } catch (JSONException e) {
            // The key is a non-null literal, so put cannot throw here; the checked exception is
            // only wrapped.
            throw new RuntimeException("impossible", e);
        }
        // Success and failure reach the logs alone, with the failure code and cause.
        connection.send(command, body, new BaseConnection.SendCallback() {
            @Override
            public void onSuccess() {
                Logs.info("Subscription", command + " sent: " + topic);
            }

            @Override
            public void onFailure(int code, @Nullable Throwable cause) {
                Logs.warn("Subscription", command + " of " + topic + " failed, code: " + code + ", " + cause);
            }
        });
    }

    @Override
    public String toString() {
        return "Subscription{" + topic + '}';
    }
}
