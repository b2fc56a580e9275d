package com.quavatro.cyvozo.autotrack;

import okhttp3.OkHttpClient;

/**
 * What the host app gives AutoTrackManager: where events go, who the user is, and how often
 * held-back events are sent again.
 */
public class AutoTrackConfig {
    public String appid;
    public String uid;
    public String biz;
    public String uploadUrl;
    /**
     * Seconds between two sends of the held-back events; zero uses the default.
     */
    public int retryInterval;
    public boolean debuggable;
    /**
     * Client for the uploads; when null, NetworkManager builds its own.
     */
    public OkHttpClient httpClient;

    @Override
    public String toString() {
        return "AutoTrackConfig{appid=" + appid + ", uid=" + uid + ", biz=" + biz + ", uploadUrl=" + uploadUrl
                + ", retryInterval=" + retryInterval + ", debuggable=" + debuggable + "}";
    }
}
