package com.galleza.lovepiggy;

import androidx.annotation.Nullable;

import org.json.JSONObject;

/**
 * 为通道生成登录链：通道可用后发送登录（带公共参数），发送成功后恢复所在房间。
 */
public final class ChainFactory {

    private static final ChainFactory INSTANCE = new ChainFactory();

    private ChainFactory() {
    }

    public static ChainFactory getInstance() {
        return INSTANCE;
    }

    public ConnectionListener create(Channel channel) {
        final BaseConnection connection = (BaseConnection) channel;
        return new ConnectionListener() {
            @Override
            public void onChannelActive() {
                JSONObject params = ConnectionManager.getInstance().params();
                connection.send(Commands.LOGIN, params, new BaseConnection.SendCallback() {
                    @Override
                    public void onSuccess() {
                        Logs.info("ConnLogin", "login sent");
                        ConnMessageRegistry.restoreRooms(connection);
                    }

                    @Override
                    public void onFailure(int code, @Nullable Throwable cause) {
                        Logs.warn("ConnLogin", "login failed, code: " + code + ", " + cause);
                    }
                });
            }

            @Override public void onChannelInActive() {ListenerForwarder.forwardChannelInactive(this);}
            @Override public void onChannelRead(Packet packet) {ListenerForwarder.forwardChannelRead(this, packet);}
            @Override public void onConnectCanceled(ConnectionInfo info, long duration) {ListenerForwarder.forwardConnectCanceled(this, info, duration);}
            @Override public void onConnectFailed(Throwable throwable, long duration) {ListenerForwarder.forwardConnectFailed(this, throwable, duration);}
            @Override public void onConnectStart() {ListenerForwarder.forwardConnectStart(this);}
            @Override public void onConnectSuccess(ConnectionInfo info, long duration) {ListenerForwarder.forwardConnectSuccess(this, info, duration);}
            @Override public void onExceptionCaught(Throwable throwable) {ListenerForwarder.forwardExceptionCaught(this, throwable);}
            @Override public void onShutdown() {ListenerForwarder.forwardShutdown(this);}
            @Override public void onUserEvent(Object event) {ListenerForwarder.forwardUserEvent(this, event);}
        };
    }
}
