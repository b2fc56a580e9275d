/*
 * Watches a connection and cancels its ConnectionHandle when a check fires. onConnectStart passes
 * any previous future to AnyThread.INotificationSideChannel and schedules runRoutineCheck every
 * second after a 1 s delay; onShutdown passes the current future to the same call. report cancels
 * the handle only while it is neither canceled nor closed. Channel-inactive events go through
 * report, a user event of type R$id cancels with its timeout value, and the other callbacks defer
 * to ConnectionListenerDefaults.
 */
package com.galleza.lovepiggy;

import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public class ConnectionHealthChecker implements ConnectionListener {

    @androidx.annotation.GuardedBy("this")
    private ScheduledFuture<?> routineCheck;

    private final ConnectionHandle reporter;

    public ConnectionHealthChecker(ConnectionHandle reporter) {
        this.reporter = reporter;
    }


    @Override
    public void onConnectStart() {
        // The lock guards routineCheck, so a concurrent start and shutdown cannot interleave
        // between the hand-off of the old future and the assignment of the new one.
        synchronized (this) {
            AnyThread.INotificationSideChannel(routineCheck);
            routineCheck = MediaSessionCompatApi22.INotificationSideChannel().scheduleAtFixedRate(this::runRoutineCheck, 1 ,1, TimeUnit.SECONDS);
        }
    }

    @Override
    public void onShutdown() {
        synchronized (this) {
            AnyThread.INotificationSideChannel(routineCheck);
        }
    }

    private void doRoutineCheck() {
        report("routine check");
    }

    private void report(String cause) {
        boolean cannotRead = reporter.isCanceled() || reporter.isClosed();
        if (!cannotRead) {
            reporter.cancel(cause + ", " + reporter);
        }
    }

    @Override
    public void onUserEvent(Object event) {
        // Unlike report, this path cancels without first checking isCanceled or isClosed.
        if (event instanceof R$id) {
            int timeoutMillis = ((R$id) event).GiftWishUploadImageAdapter;
            reporter.cancel("timeout-" + timeoutMillis);
        }
    }



    public void runRoutineCheck() {
        doRoutineCheck();
    }

    @Override
    public void onChannelActive() {
        ConnectionListenerDefaults.onChannelActive(this);
    }

    @Override
    public void onChannelInActive() {
        report("channelInActive");
    }

    @Override
    public void onChannelRead(ChannelMessage event) {
        ConnectionListenerDefaults.onChannelRead(this, event);
    }

    @Override
    public void onConnectCanceled(ConnectionInfo connection, long nanoCost) {
        ConnectionListenerDefaults.onConnectCanceled(this, connection, nanoCost);
    }

    @Override
    public void onConnectFailed(Throwable throwable, long nanoCost) {
        ConnectionListenerDefaults.onConnectFailed(this, throwable, nanoCost);
    }

    @Override
    public void onConnectSuccess(ConnectionInfo connection, long nanoCost) {
        ConnectionListenerDefaults.onConnectSuccess(this, connection, nanoCost);
    }

    @Override
    public void onExceptionCaught(Throwable cause) {
        ConnectionListenerDefaults.onExceptionCaught(this, cause);
    }
}
