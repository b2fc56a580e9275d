/*
 * Holds the backup connection hosts in a volatile array that is replaced whole and never changed
 * in place. Copies made on the way in and out keep callers from altering it.
 */
package com.galleza.lovepiggy;

import androidx.annotation.Nullable;

/**
 * 备用连接域名（服务端配置下发）。
 */
public final class HostManager {

    private static volatile String[] hosts = new String[0];

    private HostManager() {
    }

    /**
     * A null or empty array keeps the current hosts.
     */
    public static void setHosts(@Nullable String[] newHosts) {
        if (newHosts == null || newHosts.length == 0) {
            return;
        }
        hosts = newHosts.clone();
    }

    public static String[] getHosts() {
        return hosts.clone();
    }

    public static void clear() {
        hosts = new String[0];
    }
}
