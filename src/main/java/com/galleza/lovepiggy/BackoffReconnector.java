/*
 * Schedules reconnect attempts on the ConnExecutors scheduler with a growing delay. attach must
 * come first; before it, connect does nothing. The listener it adds resets the delay when the
 * channel becomes active and cancels a waiting attempt on shutdown. Every other event is forwarded
 * to ListenerForwarder. The next delay and the pending attempt are shared between connect and
 * these callbacks under the instance lock.
 */
package com.galleza.lovepiggy;

import androidx.annotation.GuardedBy;

import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * 退避重连：第一次等待 initialDelayMs，之后每次乘以 factor，最多 maxDelayMs；连接成功后回到初始值。
 */
public class BackoffReconnector implements Reconnector {

    private final long initialDelayMs;
    private final float factor;
    private final long maxDelayMs;

    private volatile BaseConnection connection;

    @GuardedBy("this")
    private long nextDelayMs;
    @GuardedBy("this")
    private ScheduledFuture<?> pending;

    public BackoffReconnector(long initialDelayMs, float factor, long maxDelayMs) {
        this.initialDelayMs = initialDelayMs;
        this.factor = factor;
        this.maxDelayMs = maxDelayMs;
        this.nextDelayMs = initialDelayMs;
    }

    @Override
    public void attach(BaseConnection connection) {
        this.connection = connection;
        connection.addListener(new ConnectionListener() {
            @Override public void onChannelActive() {
                synchronized (BackoffReconnector.this) {
                    // A successful channel restarts the backoff, so the next outage begins at the
                    // short delay again.
                    nextDelayMs = initialDelayMs;
                }
            }
            @Override public void onChannelInActive() {ListenerForwarder.forwardChannelInactive(this);}
            @Override public void onChannelRead(Packet packet) {ListenerForwarder.forwardChannelRead(this, packet);}
            @Override public void onConnectCanceled(ConnectionInfo info, long cost) {ListenerForwarder.forwardConnectCanceled(this, info, cost);}
            @Override public void onConnectFailed(Throwable e, long cost) {ListenerForwarder.forwardConnectFailed(this, e, cost);}
            @Override public void onConnectStart() {ListenerForwarder.forwardConnectStart(this);}
            @Override public void onConnectSuccess(ConnectionInfo info, long cost) {ListenerForwarder.forwardConnectSuccess(this, info, cost);}
            @Override public void onExceptionCaught(Throwable e) {ListenerForwarder.forwardExceptionCaught(this, e);}
            @Override public void onShutdown() {
                synchronized (BackoffReconnector.this) {
                    if (pending != null) {
                        // cancel(false) stops a scheduled attempt but does not interrupt a connect
                        // that is already running.
                        pending.cancel(false);
                        pending = null;
                    }
                }
            }
            @Override public void onUserEvent(Object o) {ListenerForwarder.forwardUserEvent(this, o);}
        });
    }

    @Override
    public void connect(String reason) {
        // Reading the volatile field once means the same connection is both checked and captured
        // by the scheduled task.
        final BaseConnection conn = connection;
        if (conn == null) {
            return;
        }
        synchronized (this) {
            // While an attempt is still waiting, further requests are absorbed and the delay does
            // not grow, so attempts never stack.
            if (pending != null && !pending.isDone()) {
                return;
            }
            long delay = nextDelayMs;
            // The cast truncates and the result is capped. With 1000, 2.0 and 8000, the delays run
            // 1000, 2000, 4000, 8000, 8000.
            nextDelayMs = Math.min(maxDelayMs, (long) (nextDelayMs * factor));
            Logs.info("Reconnector", "connect in " + delay + "ms, reason: " + reason);
            pending = ConnExecutors.scheduler().schedule(() -> conn.connect(reason), delay, TimeUnit.MILLISECONDS);
        }
    }
}
