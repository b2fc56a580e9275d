/*
 * Each packet read from the connection goes through onChannelRead. It needs the launcher's current
 * connection, reads the packet's extra text as JSON, and uses that same connection to build and
 * send the reply packet. Every other connection callback is passed to ListenerForwarder together
 * with this handler. The handler keeps no state of its own, so each packet is handled on its own.
 */
package com.galleza.lovepiggy;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.wellara.facade.InKeConnFacade;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 回 ACK：收到的包在扩展段里带 "msg-id" 时，用同一命令回一个带该 id 的确认包。
 */
public class AckHandler implements ConnectionListener {

    @Override
    public void onChannelRead(Packet packet) {
        BaseConnection conn = InKeConnFacade.getInstance().getLauncher().getConnection();
        // With no connection there is nowhere to send the ack, and a packet with no extra text
        // can't carry a msg-id. Either case ends the call with nothing sent.
        if (conn == null || TextUtils.isEmpty(packet.extraText)) {
            return;
        }
        try {
            JSONObject extra = new JSONObject(packet.extraText);
            // A packet without msg-id asks for no acknowledgement, so nothing is sent.
            if (!extra.has("msg-id")) {
                return;
            }
            // The ack reuses the received packet's command, so only its extra section tells it
            // apart from that packet.
            Packet ack = conn.createPacket(packet.command);
            JSONObject ackExtra = new JSONObject();
            // The id is copied with get rather than a typed getter, so its JSON type, string or
            // number, stays as it was received.
            ackExtra.put("msg-id", extra.get("msg-id"));
            ackExtra.put("ack", true);
            ack.extraText = ackExtra.toString();
            conn.send(ack, new BaseConnection.SendCallback() {
                @Override
                public void onSuccess() {
                }

                @Override
                public void onFailure(int code, @Nullable Throwable cause) {
                    // A failed ack is only logged; it is not sent again.
                    Logs.warn("AckHandler", "ack failed, code: " + code + ", " + cause);
                }
            });
        } catch (JSONException e) {
            // Extra text that is not a JSON object ends up here and is logged, and no ack is sent.
            Logs.error("AckHandler", "bad extra: " + packet.extraText, e);
        }
    }

    /**
     * These events are not handled here; each one hands this handler to ListenerForwarder.
     */
    @Override public void onChannelActive() {ListenerForwarder.forwardChannelActive(this);}
    @Override public void onChannelInActive() {ListenerForwarder.forwardChannelInactive(this);}
    @Override public void onConnectCanceled(ConnectionInfo info, long duration) {ListenerForwarder.forwardConnectCanceled(this, info, duration);}
    @Override public void onConnectFailed(Throwable throwable, long duration) {ListenerForwarder.forwardConnectFailed(this, throwable, duration);}
    @Override public void onConnectStart() {ListenerForwarder.forwardConnectStart(this);}
    @Override public void onConnectSuccess(ConnectionInfo info, long duration) {ListenerForwarder.forwardConnectSuccess(this, info, duration);}
    @Override public void onExceptionCaught(Throwable throwable) {ListenerForwarder.forwardExceptionCaught(this, throwable);}
    @Override public void onShutdown() {ListenerForwarder.forwardShutdown(this);}
    @Override public void onUserEvent(Object event) {ListenerForwarder.forwardUserEvent(this, event);}
}
