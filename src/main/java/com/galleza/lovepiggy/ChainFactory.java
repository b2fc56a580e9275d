/*
 * Builds, through one shared instance, a ConnectionListener per channel that forwards each
 * connection callback unchanged to a LoginHandler made for that channel. The only added step is in
 * onConnectSuccess, where the handler is first told of the success and then asked to log in.
 */
package com.galleza.lovepiggy;

/**
 * 为通道生成登录链：连接成功后用 {@link LoginHandler} 登录，其余事件交给它处理（回包、重试、超时）。
 */
public final class ChainFactory {

    private static final ChainFactory INSTANCE = new ChainFactory();

    private ChainFactory() {
    }

    public static ChainFactory getInstance() {
        return INSTANCE;
    }

    public ConnectionListener create(Channel channel) {
        // The cast requires the channel to be a BaseConnection; any other Channel fails here with
        // a ClassCastException. Each call makes a fresh handler.
        final LoginHandler login = new LoginHandler((BaseConnection) channel);
        return new ConnectionListener() {
            @Override public void onChannelActive() {login.onChannelActive();}
            @Override public void onChannelInActive() {login.onChannelInActive();}
            @Override public void onChannelRead(Packet packet) {login.onChannelRead(packet);}
            @Override public void onConnectCanceled(ConnectionInfo info, long duration) {login.onConnectCanceled(info, duration);}
            @Override public void onConnectFailed(Throwable throwable, long duration) {login.onConnectFailed(throwable, duration);}
            @Override public void onConnectStart() {login.onConnectStart();}
            @Override public void onConnectSuccess(ConnectionInfo info, long duration) {
                login.onConnectSuccess(info, duration);
                login.login();
            }
            @Override public void onExceptionCaught(Throwable throwable) {login.onExceptionCaught(throwable);}
            @Override public void onShutdown() {login.onShutdown();}
            @Override public void onUserEvent(Object event) {login.onUserEvent(event);}
        };
    }
}
