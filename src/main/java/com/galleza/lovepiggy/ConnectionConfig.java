package com.galleza.lovepiggy;

import org.json.JSONObject;

/**
 * 长连接的安装参数（由 InKeConnFacade 填写，交给 ConnectionManager）。
 */
public class ConnectionConfig {

    public final AppInfo appInfo;
    public ChannelFactory channelFactory;
    public RsaEncryptor rsaManager;
    public int connectTimeoutMs;
    public int maxRetries;
    public int readTimeoutMs;
    public int writeTimeoutMs;
    public int heartbeatMs;
    public int idleTimeoutSec;
    /**
     * Gives the next server to connect to, or null when none is known.
     */
    public Provider<ConnectionInfo> serverSupplier;
    /**
     * Gives the common ("atom") parameters sent with the login.
     */
    public Provider<JSONObject> paramProvider;
    public Style style;

    public ConnectionConfig(AppInfo appInfo) {
        this.appInfo = appInfo;
    }
}
