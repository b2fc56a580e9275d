/*
 * Keeps the connection server list in one volatile field that is replaced whole with an
 * unmodifiable copy, so a reader gets either the old or the new list.
 */
package com.galleza.lovepiggy;

import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 长连接服务地址列表（服务端配置下发）。
 */
public final class ServerList {

    private static volatile List<ConnectionInfo> servers = Collections.emptyList();

    private ServerList() {
    }

    @Nullable
    public static List<ConnectionInfo> getServers() {
        return servers;
    }

    /**
     * A null or empty list keeps the current servers.
     */
    public static void setServers(@Nullable List<ConnectionInfo> list) {
        if (list == null || list.isEmpty()) {
            return;
        }
        // Copied first, so later changes to the caller's list do not reach it.
        servers = Collections.unmodifiableList(new ArrayList<>(list));
    }

    public static void clear() {
        servers = Collections.emptyList();
    }
}
