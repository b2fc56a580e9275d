/*
 * Turns a channel going inactive or a caught exception into a reconnect call on the BaseConnection
 * given at construction, each with a reason string naming the cause. Every other connection
 * callback is handed, with this listener, to ListenerForwarder.
 */
package com.galleza.lovepiggy;

/**
 * 通道断开或出错时重连。
 */
public class ReconnectListener implements ConnectionListener {

    private final BaseConnection connection;

    public ReconnectListener(BaseConnection connection) {
        this.connection = connection;
    }

    @Override
    public void onChannelInActive() {
        connection.reconnect("channel inactive");
    }

    @Override
    public void onExceptionCaught(Throwable throwable) {
        // The reason string includes the throwable's toString(), so its class and message reach
        // reconnect; a null throwable gives the text "null".
        connection.reconnect("exception caught: " + throwable);
    }

    /**
     * The remaining callbacks do no work of their own; each passes this listener and its arguments
     * to ListenerForwarder unchanged.
     */
    @Override public void onChannelActive() {ListenerForwarder.forwardChannelActive(this);}
    @Override public void onChannelRead(Packet packet) {ListenerForwarder.forwardChannelRead(this, packet);}
    @Override public void onConnectCanceled(ConnectionInfo info, long duration) {ListenerForwarder.forwardConnectCanceled(this, info, duration);}
    @Override public void onConnectFailed(Throwable throwable, long duration) {ListenerForwarder.forwardConnectFailed(this, throwable, duration);}
    @Override public void onConnectStart() {ListenerForwarder.forwardConnectStart(this);}
    @Override public void onConnectSuccess(ConnectionInfo info, long duration) {ListenerForwarder.forwardConnectSuccess(this, info, duration);}
    @Override public void onShutdown() {ListenerForwarder.forwardShutdown(this);}
    @Override public void onUserEvent(Object event) {ListenerForwarder.forwardUserEvent(this, event);}
}
