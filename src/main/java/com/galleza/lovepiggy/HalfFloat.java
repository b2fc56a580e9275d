/*
 * Holds a debug flag, protocol version, app name and channel id, set by the constructor but left
 * public and mutable.
 */
package com.galleza.lovepiggy;

public class HalfFloat {

    public boolean isDebug;
    public int protocolVersion;
    public String appName;
    public long channelId;

    public HalfFloat(boolean isDebug, int protocolVersion, String appName, long channelId) {
        this.isDebug = isDebug;
        this.protocolVersion = protocolVersion;
        this.appName = appName;
        this.channelId = channelId;
    }
}
