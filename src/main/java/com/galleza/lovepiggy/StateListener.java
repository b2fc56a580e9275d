/*
 * Writes one log line under the ConnState tag for each connection callback. Each line starts with
 * the watched connection's runtime class name, so several connections can share the tag. Packet
 * reads and user events are logged at debug, connect failures at warn, caught exceptions at error
 * with the throwable, and the rest at info. Durations are logged as plain numbers.
 */
package com.galleza.lovepiggy;

/**
 * 记录连接状态变化的日志。
 */
public class StateListener implements ConnectionListener {

    private static final String TAG = "ConnState";
    private final BaseConnection connection;

    public StateListener(BaseConnection connection) {
        this.connection = connection;
    }

    /**
     * The name is read on each call, so a subclass of the connection is logged under its own class
     * name.
     */
    private String name() {
        return connection.getClass().getSimpleName();
    }

    @Override public void onChannelActive() {Logs.info(TAG, name() + " channel active");}
    @Override public void onChannelInActive() {Logs.info(TAG, name() + " channel inactive");}
    @Override public void onChannelRead(Packet packet) {Logs.debug(TAG, name() + " read " + packet);}
    @Override public void onConnectCanceled(ConnectionInfo info, long duration) {Logs.info(TAG, name() + " connect canceled " + info + ", cost " + duration);}
    @Override public void onConnectFailed(Throwable throwable, long duration) {Logs.warn(TAG, name() + " connect failed " + throwable + ", cost " + duration);}
    @Override public void onConnectStart() {Logs.info(TAG, name() + " connect start");}
    @Override public void onConnectSuccess(ConnectionInfo info, long duration) {Logs.info(TAG, name() + " connected to " + info + ", cost " + duration);}
    @Override public void onExceptionCaught(Throwable throwable) {Logs.error(TAG, name() + " exception", throwable);}
    @Override public void onShutdown() {Logs.info(TAG, name() + " shutdown");}
    @Override public void onUserEvent(Object event) {Logs.debug(TAG, name() + " user event " + event);}
}
