/*
 * Gives the ConnectionManager singleton's current client as a ConnClient, BaseConnection or
 * Channel. getConnectionInfo returns null rather than throwing when there is no client.
 */
package com.galleza.lovepiggy;

import androidx.annotation.Nullable;

/**
 * 取当前长连接（未安装时为 null）。
 */
public class Launcher {

    @Nullable
    public ConnClient getConn() {
        return ConnectionManager.getInstance().getClient();
    }

    @Nullable
    public BaseConnection getConnection() {
        return getConn();
    }

    @Nullable
    public Channel getChannel() {
        return getConn();
    }

    @Nullable
    public ConnectionInfo getConnectionInfo() {
        ConnClient conn = getConn();
        return conn == null ? null : conn.getConnectionInfo();
    }
}
