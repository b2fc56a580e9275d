/*
 * Declares callbacks for channel activity, incoming packets, the start and outcome of a connection
 * attempt with its duration, caught exceptions, shutdown and arbitrary user events.
 */
package com.galleza.lovepiggy;

public interface ConnectionListener {
    void onChannelActive();

    void onChannelInActive();

    void onChannelRead(Packet message);

    void onConnectCanceled(ConnectionInfo info, long duration);

    void onConnectFailed(Throwable throwable, long duration);

    void onConnectStart();

    void onConnectSuccess(ConnectionInfo info, long duration);

    void onExceptionCaught(Throwable throwable);

    void onShutdown();

    void onUserEvent(Object event);
}
