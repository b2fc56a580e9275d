package com.galleza.lovepiggy;

/**
 * 默认处理：不回 ACK，只记录收到的包。
 */
public class DefaultHandler implements ConnectionListener {

    @Override
    public void onChannelRead(Packet packet) {
        Logs.debug("DefaultHandler", "received command " + packet.command.toInt() + ", " + packet.bodyLength.toInt() + " bytes");
    }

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
