package com.galleza.lovepiggy;

/**
 * Logs the connect results and failures of a connection under its name.
 */
public class ConnectionName implements ConnectionListener {

    private final String name;

    public ConnectionName(String name) {
        this.name = name;
    }

    @Override public void onConnectSuccess(ConnectionInfo info, long duration) {Logs.info(name, "connected to " + info + " in " + duration + "ms");}
    @Override public void onConnectFailed(Throwable throwable, long duration) {Logs.warn(name, "connect failed in " + duration + "ms: " + throwable);}
    @Override public void onExceptionCaught(Throwable throwable) {Logs.error(name, "exception caught", throwable);}

    @Override public void onChannelActive() {ListenerForwarder.forwardChannelActive(this);}
    @Override public void onChannelInActive() {ListenerForwarder.forwardChannelInactive(this);}
    @Override public void onChannelRead(Packet packet) {ListenerForwarder.forwardChannelRead(this, packet);}
    @Override public void onConnectCanceled(ConnectionInfo info, long duration) {ListenerForwarder.forwardConnectCanceled(this, info, duration);}
    @Override public void onConnectStart() {ListenerForwarder.forwardConnectStart(this);}
    @Override public void onShutdown() {ListenerForwarder.forwardShutdown(this);}
    @Override public void onUserEvent(Object event) {ListenerForwarder.forwardUserEvent(this, event);}

    @Override
    public String toString() {
        return name;
    }
}
