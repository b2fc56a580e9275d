/*
 * Deserialized connection settings: host lists and timeout values read from the keys named by
 * SerializedKey. The getters turn the raw strings into ConnectionInfo lists: each "host:port"
 * entry is split, invalid entries are dropped and the rest are shuffled. Per-slot data from
 * slot_saip is grouped into maps keyed by slot number. getUaHost serves the uaip list, and the two
 * slot maps cover each slot's addresses and backup URIs.
 */
package com.quavatro.cyvozo.conn.config;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.galleza.lovepiggy.SerializedKey;
import com.galleza.lovepiggy.MainThreadToast;
import com.galleza.lovepiggy.ConnectionInfo;
import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.cyvozo.common.plugin.model.BaseModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ConnConfig extends BaseModel implements ProguardKeep {

    @SerializedKey(value = "uaip")
    public List<String> uaip;

    @SerializedKey(value = "slot_saip")
    public List<SaHost> slot_saip;

    @SerializedKey(value = "uaconnect_timeout")
    public int uaconnect_timeout;

    @SerializedKey(value = "saconnect_timeout")
    public int saconnect_timeout;

    @SerializedKey(value = "sa_backup_connect_timeout")
    public int sa_backup_connect_timeout;

    @SerializedKey(value = "sa_backup_readtimeout")
    public int sa_backup_readtimeout;

    @SerializedKey(value = "heartbeat_interval")
    public int heartbeat_interval;

    @SerializedKey(value = "handshake_timeout")
    public int handshake_timeout;

    @SerializedKey(value = "ua_login_timeout")
    public int ua_login_timeout;

    @SerializedKey(value = "subscribe_timeout")
    public int subscribe_timeout;

    /**
     * Maps each slot to its parsed, shuffled hosts. Slots whose ip list yields no valid address
     * are left out, and when two entries share a slot number the later one replaces the earlier.
     */
    Map<Integer, List<ConnectionInfo>> getSaSlotHost() {
        if (MainThreadToast.isEmpty(slot_saip)) {
            return Collections.emptyMap();
        }

        Map<Integer, List<ConnectionInfo>> slotHost = new HashMap<>();
        for (SaHost saHost : slot_saip) {
            List<ConnectionInfo> hosts = transIpListToRemoteAddrs(saHost.ip);
            if (!MainThreadToast.isEmpty(hosts)) {
                slotHost.put(saHost.slot, hosts);
            }
        }
        return slotHost;
    }

    /**
     * Backup URIs are passed through as given, with no parsing or shuffling. Empty lists are
     * skipped, and a repeated slot keeps the last entry.
     */
    public Map<Integer, List<String>> getSaBackupSlotUrl() {
        if (MainThreadToast.isEmpty(slot_saip)) {
            return Collections.emptyMap();
        }

        Map<Integer, List<String>> map = new HashMap<>();
        for (SaHost saHost : slot_saip) {
            List<String> uris = saHost.backup_uri;
            if (!MainThreadToast.isEmpty(uris)) {
                map.put(saHost.slot, uris);
            }
        }
        return map;
    }

    /**
     * Each call parses uaip afresh and returns a newly shuffled list.
     */
    public List<ConnectionInfo> getUaHost() {
        return transIpListToRemoteAddrs(uaip);
    }

    @NonNull
    private List<ConnectionInfo> transIpListToRemoteAddrs(List<String> ipList) {
        // The empty case returns Collections.emptyList, which is immutable, so callers cannot add
        // to the result in that case.
        if (MainThreadToast.isEmpty(ipList)) {
            return Collections.emptyList();
        } else {
            List<ConnectionInfo> addrs = new ArrayList<>(ipList.size());
            for (String ip : ipList) {
                ConnectionInfo remoteAddress = transToRemoteAddr(ip);
                if (remoteAddress != null) {
                    addrs.add(remoteAddress);
                }
            }
            // The order is randomized on each call, so the result differs from the configured
            // order and can differ between calls.
            Collections.shuffle(addrs);
            return addrs;
        }
    }

    private static ConnectionInfo transToRemoteAddr(final String host) {
        // Only strings that split into exactly two parts are accepted: "h:80" gives host h and
        // port 80. "h:" splits to a single part because trailing empties are dropped, so it
        // returns null, as does any value with extra colons.
        String[] splits = host.split(":");
        if (splits.length != 2) {
            return null;
        }
        try {
            // A non-numeric port such as "h:x" throws NumberFormatException, which is printed and
            // turns into null. ":80" passes the parse but is rejected by the empty-host check;
            // this method does not check the port range.
            int port = Integer.parseInt(splits[1]);
            String ip = splits[0];
            if (TextUtils.isEmpty(ip)) {
                return null;
            }
            return new ConnectionInfo(ip, port);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    @NonNull
    public String toString() {
        return "ConnConfig{" +
            "uaip=" + uaip +
            ", slot_saip=" + slot_saip +
            ", uaconnect_timeout=" + uaconnect_timeout +
            ", saconnect_timeout=" + saconnect_timeout +
            ", sa_backup_connect_timeout=" + sa_backup_connect_timeout +
            ", sa_backup_readtimeout=" + sa_backup_readtimeout +
            ", heartbeat_interval=" + heartbeat_interval +
            ", handshake_timeout=" + handshake_timeout +
            ", ua_login_timeout=" + ua_login_timeout +
            ", subscribe_timeout=" + subscribe_timeout +
            '}';
    }

    /**
     * One slot's entry: the slot number, its "host:port" strings and its backup URIs.
     */
    public static class SaHost implements ProguardKeep {

        @SerializedKey(value = "slot")
        public int slot;

        @SerializedKey(value = "ip")
        public List<String> ip;

        @SerializedKey(value = "backup_uri")
        public List<String> backup_uri;

        @Override
        public String toString() {
            return "SaHost{" +
                "slot=" + slot +
                ", ip=" + ip +
                ", backup_uri=" + backup_uri +
                '}';
        }
    }
}
