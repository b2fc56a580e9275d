package com.galleza.lovepiggy;

import androidx.annotation.Nullable;

import com.wellara.conn.core.uint.UInt16;

/**
 * 长连接的网络参数：连接/读超时、心跳间隔（取 {@link ConfigStore} 里服务端下发的值）、协议版本，以及默认连接地址。
 * <p>
 * The default address is not written in the code: it is read from the system property
 * {@link #ADDRESS_PROPERTY} ("host:port").
 */
public final class NetworkConfig {

    public static final String ADDRESS_PROPERTY = "cyvozo.conn.address";

    private static final UInt16 PROTOCOL_VERSION = UInt16.valueOf(1);

    private NetworkConfig() {
    }

    /**
     * Seconds between heartbeats.
     */
    public static long getHeartbeatInterval() {
        return ConfigStore.HEARTBEAT.getValue();
    }

    public static int getConnectTimeoutMillis() {
        return ConfigStore.CONNECT_TIMEOUT.getValue() * 1000;
    }

    public static int getReadTimeoutSeconds() {
        return ConfigStore.READ_TIMEOUT.getValue();
    }

    public static UInt16 getProtocolVersion() {
        return PROTOCOL_VERSION;
    }

    /**
     * The address of the system property, or null when it is not set.
     */
    @Nullable
    public static ConnectionInfo getDefaultConnectionInfo() {
        return ConnectionInfo.parse(System.getProperty(ADDRESS_PROPERTY));
    }
}
