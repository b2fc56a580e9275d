/*
 * Keeps the most recent enter-room payload and sends it as an acknowledged, retried packet. It
 * resends that payload when a successful login is reported while the user is in a room, or when a
 * receipt body carries err -1. Both resend paths share one synchronized method that drops any
 * resend within 1000 ms of the previous resend, measured on the elapsed-realtime clock. Nothing
 * can be resent until sendEnterRoom has stored a non-null payload. The other connection callbacks
 * are forwarded unchanged to ConnectionListenerDefaults.
 */
package com.galleza.lovepiggy;

import android.os.SystemClock;

import androidx.annotation.Nullable;

import com.wellara.conn.core.uint.UInt16;
import com.quavatro.cyvozo.logger.IKLog;

import org.json.JSONObject;

public class EnterRoomMessageManager implements ConnectionListener {

    /**
     * The constructor is private, so getInstance is the only way to reach the manager.
     */
    private static final EnterRoomMessageManager INSTANCE = new EnterRoomMessageManager();
    /**
     * First sends and resends alike go out through this one sender.
     */
    private final MessageSender sender = new MessageSender();

    /**
     * Holds the payload of the latest non-null sendEnterRoom call, which resend replays; it is
     * volatile so callback threads see the newest value.
     */
    private volatile JSONObject lastEnterRoomData;
    /**
     * Only resend writes this, so first-time sends don't start the throttle; starting at -1 lets
     * the first resend through, e.g. at now 5000, 5000 - (-1) = 5001 ≥ 1000.
     */
    private volatile long lastSendTime = -1;

    public static EnterRoomMessageManager getInstance() {
        return INSTANCE;
    }

    private EnterRoomMessageManager() {
    }

    @Override
    public void onUserEvent(Object evt) {
        // Only a ConnUserEvent with loginSuccess set counts; any other object, including null,
        // gives false.
        boolean isLoginSuccess = evt instanceof ConnUserEvent && ((ConnUserEvent) evt).loginSuccess;
        IKLog.i("EnterRoomMsgManager onUserEvent isLoginSuccess = " + isLoginSuccess);
        // A login while RoomState says the user is outside a room sends nothing.
        if (isLoginSuccess && RoomState.isInRoom()) {
            IKLog.i("用户在房间里，并且进房成功了，重新发送进房消息");
            resend("user connection reconnect");
        }
    }

    private void resend(String resendReason) {
        // The lock makes the compare-and-update of lastSendTime atomic, so two resend reasons
        // arriving together can't both pass the check.
        synchronized (this) {
            IKLog.i("重新发送进房消息，reason: %s", resendReason, new Object[0]);
            if (lastEnterRoomData != null) {
                long now = SystemClock.elapsedRealtime();
                // Example: a resend at 5000 ms passes and is stored; one at 5600 ms gives 600 <
                // 1000 and is dropped after logging its reason; one at 6000 ms passes again.
                if (now - lastSendTime >= 1000) {
                    lastSendTime = now;
                    sendEnterRoom(lastEnterRoomData);
                }
            }
        }
    }

    /**
     * The command is logged before the null check, so a null payload is logged, then ignored, and
     * the stored payload stays as it was.
     */
    public void sendEnterRoom(JSONObject data) {
        UInt16 cmd = RoomCommands.ENTER_ROOM;
        IKLog.d("SendEx", "进房消息, cmd: " + cmd + ", data: " + data, new Object[0]);

        if (data == null) {
            return ;
        }

        // The payload is stored before sending so later resends replay this exact object; a resend
        // passes it back in here, which stores it again.
        lastEnterRoomData = data;
        // The packet asks for an acknowledgement, with timeout 10, up to 3 retries and priority 1;
        // the receipt arrives in onResponse and failures in onFailure.
        OutboundPacket pkg = OutboundPacket.builder(cmd, data)
                .needAck(true)
                .timeout(10)
                .retryCount(3)
                .priority(1)
                .callback(new SendCallback() {
                    @Override
                    public void onFailure(int errCode, @Nullable Throwable throwable) {
                        // Send failures are only logged; no resend is attempted from here.
                        IKLog.w("SendEx c.jr EnterRoomMsgManager 进房消息发送失败, code: " + errCode + ", cause: " + throwable);
                    }

                    @Override
                    public void onResponse(JSONObject receipt) {
                        IKLog.i("SendEx c.jr EnterRoomMsgManager 进房消息回执: %s", receipt);
                        // A server error triggers a resend, and the 1000 ms throttle keeps
                        // repeated errors from resending more often than that.
                        if (isServerError(receipt)) {
                            resend("server internal error");
                        }
                    }
                }).build();
        sender.send(pkg);
    }

    // An "err" of -1 in the receipt body means the server failed internally.
    private static Boolean isServerError(JSONObject json) {
        // A missing err reads as 0 through optInt, and a missing body falls back to FALSE, so only
        // an explicit -1 counts as a server error.
        return OptionalValue.ofNullable(json.optJSONObject("b"))
                .map(b -> b.optInt("err"))
                .map(err -> err == -1)
                .orElse(Boolean.FALSE);
    }

    /**
     * Each remaining callback passes itself and its arguments to ConnectionListenerDefaults and
     * adds no behaviour of its own.
     */
    @Override
    public void onChannelActive() {
        ConnectionListenerDefaults.onChannelActive(this);
    }

    @Override
    public void onChannelInActive() {
        ConnectionListenerDefaults.onChannelInActive(this);
    }

    @Override
    public void onChannelRead(InboundMessage msg) {
        ConnectionListenerDefaults.onChannelRead(this, msg);
    }

    @Override
    public void onConnectCanceled(AddressInfo addrInfo, long timeSpent) {
        ConnectionListenerDefaults.onConnectCanceled(this, addrInfo, timeSpent);
    }

    @Override
    public void onConnectFailed(Throwable cause, long timeSpent) {
        ConnectionListenerDefaults.onConnectFailed(this, cause, timeSpent);
    }

    @Override
    public void onConnectStart() {
        ConnectionListenerDefaults.onConnectStart(this);
    }

    @Override
    public void onConnectSuccess(AddressInfo addrInfo, long timeSpent) {
        ConnectionListenerDefaults.onConnectSuccess(this, addrInfo, timeSpent);
    }

    @Override
    public void onExceptionCaught(Throwable cause) {
        ConnectionListenerDefaults.onExceptionCaught(this, cause);
    }

    @Override
    public void onShutdown() {
        ConnectionListenerDefaults.onShutdown(this);
    }
}
