package com.galleza.lovepiggy;

import androidx.annotation.GuardedBy;
import androidx.annotation.Nullable;

import com.wellara.conn.core.InkeConnException;

import io.netty.bootstrap.Bootstrap;
import io.netty.channel.Channel;
import io.netty.channel.ChannelFuture;

/**
 * 默认连接器：空闲时没有通道；connect 时连接该连接的默认地址，并把开始、成功、取消、失败告诉连接。
 */
public class IdleConnector implements Connector {

    @GuardedBy("this")
    private ChannelFuture future;

    @Override
    public void connect(Bootstrap bootstrap, BaseConnection connection) {
        final long start = ConnUtils.now();
        connection.notifyConnectStart();
        final ConnectionInfo info = connection.getDefaultConnectionInfo();
        if (!ConnectionInfo.isValid(info)) {
            connection.notifyConnectFailed(new InkeConnException.InvalidConnAddressException("host invalid: " + info), 0L);
            return;
        }
        synchronized (this) {
            future = bootstrap.connect(info.host, info.port);
            future.addListener(f -> {
                long cost = ConnUtils.now() - start;
                if (f.isSuccess()) {
                    connection.notifyConnectSuccess(info, cost);
                } else if (f.isCancelled()) {
                    connection.notifyConnectCanceled(info, cost);
                } else {
                    connection.notifyConnectFailed(f.cause(), cost);
                }
            });
        }
    }

    @Override
    public boolean isConnecting() {
        synchronized (this) {
            return future != null && !future.isDone();
        }
    }

    @Override
    public void close() {
        synchronized (this) {
            if (future != null) {
                if (!future.isDone()) {
                    future.cancel(true);
                }
                ConnUtils.closeChannel(future, "IdleConnector");
                future = null;
            }
        }
    }

    @Nullable
    @Override
    public Channel getChannel() {
        synchronized (this) {
            if (future == null || !future.isSuccess()) {
                return null;
            }
            Channel channel = future.channel();
            return channel != null && channel.isActive() ? channel : null;
        }
    }
}
