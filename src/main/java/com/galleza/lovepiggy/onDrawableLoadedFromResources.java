package com.galleza.lovepiggy;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.net.DhcpInfo;
import android.net.wifi.WifiManager;

import com.quavatro.cyvozo.base.utils.android.Networks;
import com.quavatro.cyvozo.logger.IKLog;

import java.lang.reflect.Method;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

/**
 * Network facts and report handling of the network diagnosis: whether the device is online, the
 * link type, local and gateway IPs, the DNS servers, copying the report to the clipboard and
 * keeping it in the app log.
 */
public final class onDrawableLoadedFromResources {

    private static final String TAG = "NetworkDiagnose";

    private onDrawableLoadedFromResources() {
    }

    /** Whether the active network is connected. */
    public static boolean GiftWishUploadImageAdapter() {
        return Networks.isConnected();
    }

    /** The link type: "WIFI", "WAP", a mobile generation or "UNKNOWN". */
    public static String GiftWishUploadImageAdapter(Context context) {
        return NetworkUtils.getNetworkType(context);
    }

    /** A system network property such as "dns1" (read as net.dns1); "" when it can't be read. */
    public static String GiftWishUploadImageAdapter(String name) {
        try {
            Class<?> props = Class.forName("android.os.SystemProperties");
            Method get = props.getMethod("get", String.class, String.class);
            Object value = get.invoke(null, "net." + name, "");
            return value == null ? "" : value.toString();
        } catch (Exception e) {
            return "";
        }
    }

    /** The Wi-Fi IPv4 address of the device. */
    public static String cancelAll(Context context) {
        WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (wifi == null || wifi.getConnectionInfo() == null || wifi.getConnectionInfo().getIpAddress() == 0) {
            return cancelAll();
        }
        return intToIp(wifi.getConnectionInfo().getIpAddress());
    }

    /** The Wi-Fi gateway address, or null when there is no DHCP info. */
    public static String cancel(Context context) {
        WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        DhcpInfo info = wifi == null ? null : wifi.getDhcpInfo();
        return info == null ? null : intToIp(info.gateway);
    }

    /** The first non-loopback IPv4 address of any interface; "127.0.0.1" when there is none. */
    public static String cancelAll() {
        try {
            for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(nif.getInetAddresses())) {
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            IKLog.e("local ip: %s", e);
        }
        return "127.0.0.1";
    }

    /** Copies the report text to the clipboard. */
    public static void cancelAll(String text) {
        Context context = ApplicationContextHolder.getAppContext();
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboard != null) {
            clipboard.setPrimaryClip(ClipData.newPlainText("network_diagnose", text));
        }
    }

    /** Keeps the finished report in the app log, which the log upload sends. */
    public static void cancel(String report) {
        IKLog.i(TAG, "%s", report);
    }

    private static String intToIp(int ip) {
        return (ip & 0xFF) + "." + ((ip >> 8) & 0xFF) + "." + ((ip >> 16) & 0xFF) + "." + ((ip >> 24) & 0xFF);
    }
}
