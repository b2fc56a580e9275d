package com.galleza.lovepiggy;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.quavatro.cyvozo.logger.IKLog;

import org.json.JSONObject;

/**
 * Sends the enter-room request ("c.jr") on the long connection and keeps the last one, so that the
 * connection can enter the room again after it logs in anew (see ConnClient).
 */
public final class EnterRoomSender {
    private static final EnterRoomSender INSTANCE = new EnterRoomSender();

    private volatile JSONObject lastEnter;

    private EnterRoomSender() {
    }

    public static EnterRoomSender getInstance() {
        return INSTANCE;
    }

    public void send(JSONObject data) {
        lastEnter = data;
        IKLog.d("SendEx", "进入房间消息, cmd: " + Commands.ROOM_JOIN + ", data: " + data, new Object[0]);
        RequestSession.create(Commands.ROOM_JOIN, data)
                .setCallback(new SendCallback() {
                    @Override
                    public void onFail(int code, @Nullable Throwable cause) {
                        IKLog.w("SendEx c.jr 进入房间消息发送失败, code: " + code + ", cause: " + cause);
                    }

                    @Override
                    public void onSuccess(JSONObject response) {
                        IKLog.i("SendEx c.jr 进入房间消息回执: %s", response);
                    }
                })
                .send();
    }

    /** Sends the last enter request again while the connection is still in that room. */
    void resend() {
        JSONObject data = lastEnter;
        if (data != null && !TextUtils.isEmpty(ConnMessageRegistry.getRoomId())
                && ConnMessageRegistry.getRoomId().equals(data.optString("liveid"))) {
            send(data);
        }
    }
}
