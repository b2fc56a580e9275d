/*
 * Sends heartbeat packets on a fixed schedule over a connection and measures how long replies
 * take. Connection start schedules sendHeartbeat, and shutdown cancels it. The other listener
 * events are handed to ListenerForwarder. A successful send records lastActiveTime. When a packet
 * with the heartbeat command arrives, a HeartbeatEvent with the time since that last successful
 * send is dispatched on the connection.
 */
package com.galleza.lovepiggy;

import androidx.annotation.GuardedBy;
import androidx.annotation.Nullable;

import com.wellara.conn.core.uint.UInt16;

import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public class HeartbeatTask implements ConnectionListener {
    private final long intervalSeconds;
    private final UInt16 commandCode;
    private final BaseConnection connection;
    @GuardedBy("this")
    private volatile ScheduledFuture<?> heartbeatFuture;
    /**
     * Set at construction, so a reply that arrives before any successful send is measured from
     * when the task was created.
     */
    private volatile long lastActiveTime = ConnUtils.now();

    public HeartbeatTask(BaseConnection connection, long intervalTime, UInt16 commandCode) {
        this.connection = connection;
        this.intervalSeconds = intervalTime;
        this.commandCode = commandCode;
    }

    @Override public void onConnectStart() {
        startHeartbeat();
    }

    @Override public void onConnectSuccess(ConnectionInfo channel, long cost) {
        ListenerForwarder.forwardConnectSuccess(this, channel, cost);
    }

    @Override public void onConnectFailed(Throwable error, long cost) {
        ListenerForwarder.forwardConnectFailed(this, error, cost);
    }

    @Override public void onConnectCanceled(ConnectionInfo channel, long cost) {
        ListenerForwarder.forwardConnectCanceled(this, channel, cost);
    }

    @Override public void onChannelActive() {
        ListenerForwarder.forwardChannelActive(this);
    }

    @Override public void onChannelRead(Packet message) {
        // Packets with any other command are ignored here and are not passed to ListenerForwarder.
        if (message.command.equals(commandCode)) {
            Logs.info("Heartbeat",
                    "接收到心跳回包: " + message.text);
            connection.dispatchUserEvent(new HeartbeatEvent(
                    ConnUtils.now() - lastActiveTime));
        }
    }

    @Override public void onUserEvent(Object event) {
        ListenerForwarder.forwardUserEvent(this, event);
    }

    @Override public void onExceptionCaught(Throwable cause) {
        ListenerForwarder.forwardExceptionCaught(this, cause);
    }

    @Override public void onChannelInActive() {
        ListenerForwarder.forwardChannelInactive(this);
    }

    @Override public void onShutdown() {
        stopHeartbeat();
    }

    private void startHeartbeat() {
        synchronized (this) {
            // A schedule that is already running makes repeated onConnectStart calls a no-op, so
            // at most one timer runs per task.
            if (heartbeatFuture == null) {
                // First send after 2 seconds, then every intervalSeconds; with an interval of 30,
                // sends happen at 2, 32 and 62 seconds after start.
                heartbeatFuture = ConnExecutors.scheduler().scheduleAtFixedRate(this::sendHeartbeat,
                        2, intervalSeconds, TimeUnit.SECONDS);
            }
        }
    }

    private void sendHeartbeat() {
        Logs.debug("Heartbeat", "发送心跳, conn:" + connection);
        connection.send(connection.createPacket(commandCode), new BaseConnection.SendCallback() {
            @Override public void onFailure(int errorCode, @Nullable Throwable cause) {
                Logs.error("Heartbeat", "send heartbeat failed, code: " + errorCode, cause);
            }

            @Override public void onSuccess() {
                Logs.info("Heartbeat", "send heartbeat success");
                // Written from the send callback's thread; volatile makes the new time visible to
                // the read in onChannelRead.
                lastActiveTime = ConnUtils.now();
            }
        });
    }

    private void stopHeartbeat() {
        synchronized (this) {
            Logs.info("Heartbeat", "stop heartbeat, conn:" + connection);
            if (heartbeatFuture != null) {
                // cancel(true) may interrupt a send in progress, and clearing the field lets a
                // later onConnectStart schedule the heartbeat again.
                heartbeatFuture.cancel(true);
                heartbeatFuture = null;
            }
        }
    }
}
