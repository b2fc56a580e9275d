/*
 * Holds a server address as a host and a port and parses it from "host:port" text. Instances
 * compare by value, so equal addresses match in sets and map keys.
 */
package com.galleza.lovepiggy;

import android.text.TextUtils;

import androidx.annotation.Nullable;

/**
 * 长连接地址（host:port）。
 */
public class ConnectionInfo {

    public final String host;
    public final int port;

    public ConnectionInfo(String host, int port) {
        this.host = host;
        this.port = port;
    }

    /**
     * Parses "host:port"; anything else gives null.
     */
    @Nullable
    public static ConnectionInfo parse(@Nullable String address) {
        if (TextUtils.isEmpty(address)) {
            return null;
        }
        // The last colon splits the text, so "a:b:80" gives host "a:b" and port 80. A leading or
        // trailing colon, as in ":80" or "host:", gives null.
        int colon = address.lastIndexOf(':');
        if (colon <= 0 || colon == address.length() - 1) {
            return null;
        }
        try {
            // parseInt accepts a sign and checks no range, so "h:-1" parses to port -1; isValid
            // rejects it.
            return new ConnectionInfo(address.substring(0, colon), Integer.parseInt(address.substring(colon + 1)));
        } catch (NumberFormatException e) {
            return null;
        }
    }

    public static boolean isValid(@Nullable ConnectionInfo info) {
        // 0xFFFF is 65535, the highest TCP port.
        return info != null && !TextUtils.isEmpty(info.host) && info.port > 0 && info.port <= 0xFFFF;
    }

    public String getAddress() {
        return host + ":" + port;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof ConnectionInfo)) return false;
        ConnectionInfo that = (ConnectionInfo) o;
        return port == that.port && TextUtils.equals(host, that.host);
    }

    @Override
    public int hashCode() {
        // Matches equals: a null host hashes as 0, so two null-host infos with the same port are
        // equal and share a hash.
        return (host == null ? 0 : host.hashCode()) * 31 + port;
    }

    @Override
    public String toString() {
        return getAddress();
    }
}
