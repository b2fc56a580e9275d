/*
 * Opens one Netty connection per connect call and reports it to the ConnSource: onConnectStart
 * first, then a failure, success or cancellation. The current ChannelFuture is the only state, and
 * this object's lock guards it for all four methods. Each connect replaces the future, and the
 * future is kept after it completes.
 */
package com.galleza.lovepiggy;

import androidx.annotation.GuardedBy;

import com.wellara.conn.core.InkeConnException;

import io.netty.bootstrap.Bootstrap;
import io.netty.channel.Channel;
import io.netty.channel.ChannelFuture;

public class SimpleConnectStrategy implements ConnectStrategy {
    @GuardedBy("this")
    private ChannelFuture future;

    @Override
    public void connect(Bootstrap bootstrap, final ConnSource connSource) {
        // The start time is taken before any check, so the listener's cost covers the whole
        // attempt.
        final long start = ConnUtils.now();
        connSource.onConnectStart();
        if (!ConnUtils.isNetworkConnected()) {
            Logs.info("SimpleConnectStrategy", "\u7f51\u7edc\u672a\u8fde\u63a5");
            // Failures found before connect is called report a cost of 0. They leave future
            // untouched, so isConnecting and getChannel still reflect the previous attempt.
            connSource.onConnectFailed(new InkeConnException.NoNetWorkException(), 0L);
            return;
        }
        final ConnectionInfo address = connSource.getAddress();
        if (!ConnectionInfo.isValid(address)) {
            connSource.onConnectFailed(new InkeConnException.InvalidConnAddressException("host invalid"), 0L);
            return;
        }
        ChannelFuture connectFuture = bootstrap.connect(address.host, address.port);
        // Kept before the listener is added, so getChannel already sees it when the listener
        // reports success (a local connect can complete before connect returns).
        synchronized (this) {
            this.future = connectFuture;
        }
        connectFuture.addListener(future -> {
                    final long cost = ConnUtils.now() - start;
                    // A cancelled future never counts as successful, so a disconnect during a
                    // pending connect lands in the cancelled branch. Every other outcome is
                    // reported with its cause.
                    if (future.isSuccess()) {
                        connSource.onConnectSuccess(address, cost);
                    } else if (future.isCancelled()) {
                        connSource.onConnectCancelled(address, cost);
                    } else {
                        connSource.onConnectFailed(future.cause(), cost);
                    }
                });
    }


    @Override
    public boolean isConnecting() {
        synchronized (this) {
            java.util.concurrent.Future<Void> future = this.future;
            return future != null && !future.isDone();
        }
    }

    @Override
    public void disconnect() {
        synchronized (this) {
            java.util.concurrent.Future<Void> future = this.future;
            if (future != null) {
                // Cancelling completes a pending connect, so isConnecting becomes false
                // afterwards. The channel is then closed whether it connected or not.
                if (!future.isDone()) {
                    this.future.cancel(true);
                }
                ConnUtils.closeChannel(this.future, "SimpleConnectStrategy");
            }
        }
    }

    @Override
    public Channel getChannel() {
        ChannelFuture future;
        synchronized (this) {
            future = this.future;
        }
        // The future is read under the lock but mapped outside it. The result is null before any
        // connect and whenever the channel is not active.
        return OptionalValue.ofNullable(future)
                .map(ChannelFuture::channel)
                .filter(Channel::isActive)
                .orElseGet(SimpleConnectStrategy::nullChannel);
    }

    // Fallback when there is no active channel
    static Channel nullChannel() {
        return null;
    }
}
