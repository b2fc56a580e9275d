/*
 * Keeps, for each host name, the IP address that answered pings fastest. update reads a
 * DnsConfigInfo and may replace the switching margin; optimizeHosts then pings every non-empty IP
 * of each valid host, reports each result and the end of the run to an optional listener, and
 * stores the winner in a concurrent map. A host's cached IP is replaced only when the new fastest
 * IP beats it by more than the margin, so small timing jitter does not flip hosts back and forth.
 * The single instance holds this cache, and getIpCache returns that same live map.
 */
package com.galleza.lovepiggy;

import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;

import com.quavatro.cyvozo.ikdnsoptimize.core.DnsConfigInfo;
import com.quavatro.cyvozo.ikdnsoptimize.core.DnsNameIpsInfo;

import java.util.ArrayList;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class DnsPingOptimizer {

    private static DnsPingOptimizer instance = new DnsPingOptimizer();

    private Map<String, String> ipCache = new ConcurrentHashMap<>();

    /**
     * Margin, in the units PingUtils.ping returns, by which a new IP must beat the cached IP's
     * time; only a positive value from the config replaces it.
     */
    private volatile int buffer = 2;

    private DnsPingOptimizer() {

    }

    public static DnsPingOptimizer getInstance() {
        return instance;
    }

    public void update(@NonNull DnsConfigInfo body) {
        ArrayList<DnsNameIpsInfo> aList = body.httpdns_hostnames;
        if (aList == null || aList.size() <= 0) {
            return;
        }

        int aBuffer = body.httpdns_buffer;
        if (aBuffer > 0) {
            // adjust buffer
            buffer = aBuffer;
        }

        optimizeHosts(body.httpdns_hostnames);
    }

    private void optimizeHosts(ArrayList<DnsNameIpsInfo> servers) {
        for (DnsNameIpsInfo server : servers) {
            if (!isValid(server)) {
                continue;
            }

            String host = server.hostname;
            String optimizeIp = null;
            int optimizeIpRtt = Integer.MAX_VALUE;
            // Stays -1 when the host has no cached IP or the cached IP gave no usable ping in this
            // run, which forces the best IP to be stored.
            int lastIp2Rtt = -1;
            for (int i = 0, size = server.ip.size(); i < size; i++) {
                String ip = server.ip.get(i);
                if (TextUtils.isEmpty(ip)) {
                    continue;
                }
                int rtt = PingUtils.ping(ip);
                if (listener != null) {
                    listener.onPing(host, ip, rtt);
                }

                Log.d("Dns", String.format(Locale.US, "ping host=%s, ip=%s, rtt=%s", host, ip, String.valueOf(rtt)));

                if (rtt <= 0 || rtt >= 300) {
                    continue;
                }

                if (rtt < optimizeIpRtt) {
                    optimizeIp = ip;
                    optimizeIpRtt = rtt;
                }

                String lastIp = ipCache.get(host);
                if (TextUtils.equals(ip, lastIp)) {
                    lastIp2Rtt = rtt;
                }
            }

            if (!TextUtils.isEmpty(optimizeIp)) {
                // ip changed only if (lastIp2Rtt - optimizeIpRtt) > buffer
                if (lastIp2Rtt == -1 || (lastIp2Rtt - optimizeIpRtt) > buffer) {
                    ipCache.put(host, optimizeIp);
                    Log.d("Dns", String.format(Locale.US, "lastIp2Rtt=%s, optimizeIp=%s", String.valueOf(lastIp2Rtt), optimizeIp));
                }
            }
        }

        if (listener != null) {
            listener.onPingFinished();
        }
    }

    private boolean isValid(DnsNameIpsInfo server) {
        return server != null
                && !TextUtils.isEmpty(server.hostname)
                && server.ip != null
                && server.ip.size() > 0;
    }

    public Map<String, String> getIpCache() {
        return ipCache;
    }

    private PingListener listener;

    public void setOnPingListener(PingListener listener) {
        this.listener = listener;
    }
}
