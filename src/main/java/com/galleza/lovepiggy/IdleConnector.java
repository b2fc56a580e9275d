/*
 * Adapts a ConnectStrategy to the Connector interface of a BaseConnection. connect hands the
 * strategy a ConnSource that reads the connection's default address and forwards each outcome of
 * the attempt, with its time cost, to the connection's notify methods. isConnecting, close and
 * getChannel pass straight to that same strategy, so all connect state lives in its one instance
 * per connector.
 */
package com.galleza.lovepiggy;

import androidx.annotation.Nullable;

import io.netty.bootstrap.Bootstrap;
import io.netty.channel.Channel;

/**
 * The connector a connection starts with: idle until connect, which runs a
 * {@link SimpleConnectStrategy} to the connection's default address and tells the connection how
 * it went.
 */
public class IdleConnector implements Connector {

    private final ConnectStrategy strategy = new SimpleConnectStrategy();

    @Override
    public void connect(Bootstrap bootstrap, BaseConnection connection) {
        strategy.connect(bootstrap, new ConnSource() {
            @Override
            public ConnectionInfo getAddress() {
                // Read each time the strategy asks, so a changed default address is used on the
                // next attempt.
                return connection.getDefaultConnectionInfo();
            }

            @Override
            public void onConnectStart() {
                connection.notifyConnectStart();
            }

            @Override
            public void onConnectSuccess(ConnectionInfo address, long cost) {
                connection.notifyConnectSuccess(address, cost);
            }

            @Override
            public void onConnectCancelled(ConnectionInfo address, long cost) {
                connection.notifyConnectCanceled(address, cost);
            }

            @Override
            public void onConnectFailed(Throwable cause, long cost) {
                connection.notifyConnectFailed(cause, cost);
            }
        });
    }

    @Override
    public boolean isConnecting() {
        return strategy.isConnecting();
    }

    @Override
    public void close() {
        strategy.disconnect();
    }

    @Nullable
    @Override
    public Channel getChannel() {
        // Null when the strategy holds no channel, as the annotation marks; callers must check
        // before writing.
        return strategy.getChannel();
    }
}
