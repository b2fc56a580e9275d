package com.galleza.lovepiggy;

import android.content.Context;

import androidx.annotation.Nullable;

import org.json.JSONObject;

/**
 * 长连接管理：按安装参数为当前用户建立连接，并给出下一个要连的服务地址。
 */
public final class ConnectionManager {

    public static final ConnectionManager INSTANCE = new ConnectionManager();

    private volatile ConnectionConfig config;
    private volatile ConnClient client;

    private ConnectionManager() {
    }

    public static ConnectionManager getInstance() {
        return INSTANCE;
    }

    /**
     * Shuts down the connection of an earlier init, then makes a new one through the config's
     * channel factory and connects it.
     */
    public void init(Context context, ConnectionConfig config) {
        this.config = config;
        ConnClient old = client;
        if (old != null) {
            old.shutdown();
        }
        Channel channel = config.channelFactory.create(new ChannelSpec(UserInfo.get(), Commands.CHANNEL_MESSAGE));
        ConnClient newClient = (ConnClient) channel;
        client = newClient;
        newClient.connect("init");
    }

    /**
     * Shuts down the current connection; the next login connects again (see {@link #reconnect}).
     */
    public void disconnect() {
        ConnClient old = client;
        client = null;
        if (old != null) {
            old.shutdown();
        }
    }

    /**
     * Connects again with the config of the last init, for the user logged in now; before init
     * there is nothing to connect.
     */
    public void reconnect(Context context) {
        ConnectionConfig current = config;
        if (current != null) {
            init(context, current);
        }
    }

    @Nullable
    public ConnClient getClient() {
        return client;
    }

    /**
     * The next server of the config's supplier; else the first backup host ("host:port"); else
     * the default address of {@link NetworkConfig}.
     */
    @Nullable
    public ConnectionInfo nextAddress() {
        ConnectionConfig current = config;
        ConnectionInfo info = current == null || current.serverSupplier == null ? null : current.serverSupplier.get();
        if (info == null) {
            for (String host : HostManager.getHosts()) {
                info = ConnectionInfo.parse(host);
                if (info != null) {
                    break;
                }
            }
        }
        return info != null ? info : NetworkConfig.getDefaultConnectionInfo();
    }

    /**
     * The common parameters of the config, or an empty object before init.
     */
    public JSONObject params() {
        ConnectionConfig current = config;
        return current == null || current.paramProvider == null ? new JSONObject() : current.paramProvider.get();
    }
}
