/*
 * Static helpers that describe the device's network state as strings and write or copy diagnosis
 * output. They classify the active connection as WIFI, WAP (mobile with a default proxy) or a 2G,
 * 3G or 4G generation. They also read IPv4 addresses from Wi-Fi info or network interfaces, run
 * getprop for net properties, write diagnosis text to app storage and copy text to the clipboard.
 * Failures come back as descriptive strings, empty strings or null rather than exceptions, so
 * callers must handle all three.
 */
package com.galleza.lovepiggy;

import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.NetworkInfo;
import android.net.Proxy;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Enumeration;

@SuppressLint("DefaultLocale")
public class NetworkUtils {
    /**
     * Returns a label rather than a constant. A missing service gives a message string, no
     * connected network gives UNKNOWN, and a connected type other than WIFI or MOBILE gives null.
     */
    public static String getNetworkType(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return "ConnectivityManager not found";
        }
        NetworkInfo networkInfo = cm.getActiveNetworkInfo();
        if (networkInfo != null && networkInfo.isConnected()) {
            String type = networkInfo.getTypeName();
            if (type.equalsIgnoreCase("WIFI")) {
                return "WIFI";
            } else if (type.equalsIgnoreCase("MOBILE")) {
                // Any non-empty default proxy host marks a mobile link as WAP, which skips the
                // generation lookup.
                String proxyHost = Proxy.getDefaultHost();
                return TextUtils.isEmpty(proxyHost) ? getMobileNetworkType(context) : "WAP";
            }
            return null;
        } else {
            return "UNKNOWN";
        }
    }


    /**
     * Uses isAvailable, not isConnected, so a network that is available but not yet connected
     * counts as true. AppContextHolder must already hold a context.
     */
    public static Boolean isNetworkAvailable() {
        ConnectivityManager connectivity = (ConnectivityManager) AppContextHolder.getContext().getSystemService
                (Context.CONNECTIVITY_SERVICE);
        if (connectivity == null) {
            return false;
        } else {
            NetworkInfo info = connectivity.getActiveNetworkInfo();
            if (info != null && info.isAvailable()) {
                return true;
            }
        }
        return false;
    }

    /**
     * A null context yields an empty string. The address comes from the current Wi-Fi connection
     * info, and an int of 0 formats as 0.0.0.0.
     */
    public static String getWifiIpAddress(Context context) {
        if (context == null) {
            return "";
        }

        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        if (wifiManager == null) {
            return "wifiManager not found";
        }
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        if (wifiInfo == null) {
            return "wifiInfo not found";
        }
        int ipInt = wifiInfo.getIpAddress();
        return intToIp(ipInt);
    }

    //example: return "192.168.1.1"
    public static String getLocalIpAddress() {
        // Walks interfaces in the order the system enumerates them and returns the first
        // non-loopback IPv4 address, from whichever interface holds it. Returns null when none
        // matches or on any exception.
        try {
            Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces();
            //遍历所用的网络接口
            while (en.hasMoreElements()) {
                NetworkInterface nif = en.nextElement();
                //跳过回环地址, 只取第一个IPV4地址
                Enumeration<InetAddress> inet = nif.getInetAddresses();
                while (inet.hasMoreElements()) {
                    InetAddress ip = inet.nextElement();
                    if (!ip.isLoopbackAddress() && ip instanceof Inet4Address) {
                        return ip.getHostAddress().toString();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    //example: return "192.168.1.1"
    public static String getGatewayIp(Context context) {
        // context must be non-null. The DHCP gateway int is formatted the same way as the Wi-Fi
        // address.
        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        if (wifiManager == null) {
            return "wifiManager not found";
        }
        DhcpInfo dhcpInfo = wifiManager.getDhcpInfo();
        if (dhcpInfo != null) {
            int gateWayInt = dhcpInfo.gateway;
            return intToIp(gateWayInt);
        }
        return null;
    }

    /**
     * Reads the lowest byte as the first octet, so 0x0101A8C0 formats as 192.168.1.1. The 0xff
     * masks also drop the sign bits that >> copies in when the top byte is 128 or more.
     */
    private static String intToIp(int ipInt) {
        return String.format("%d.%d.%d.%d", (ipInt & 0xff), (ipInt >> 8 & 0xff), (ipInt >> 16 & 0xff),
                (ipInt >> 24 & 0xff));
    }

    /**
     * Runs getprop with net. prefixed to propName, so dns1 reads net.dns1. Output lines are joined
     * without separators and then trimmed. On an IO or interrupt failure, whatever was read so far
     * is returned, an empty string if nothing was read.
     */
    public static String getSystemProperty(String propName) {
        String result = "";
        BufferedReader input = null;
        Process p = null;
        try {
            p = Runtime.getRuntime().exec("getprop net." + propName);
            input = new BufferedReader(new InputStreamReader(p.getInputStream()));
            String line;
            while ((line = input.readLine()) != null) {
                result += line;
            }
            // The stream is closed here and again in finally, where the second close has its own
            // try. destroy in finally ends the child process even when reading failed.
            input.close();
            p.waitFor();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (InterruptedException e) {
            e.printStackTrace();
        } finally {
            if (input != null) {
                try {
                    input.close();
                } catch (Exception e) {
                }
            }
            if (p != null) {
                try {
                    p.destroy();
                } catch (Exception e) {
                }
            }
        }
        return result.trim();
    }


    /**
     * Maps the telephony network type to a generation label. LTE and any type not listed, such as
     * newer types, fall to 4G.
     */
    private static String getMobileNetworkType(Context context) {
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context
                .TELEPHONY_SERVICE);
        if (telephonyManager == null) {
            return "TM==null";
        }
        switch (telephonyManager.getNetworkType()) {
            case TelephonyManager.NETWORK_TYPE_UNKNOWN:
                return "UNKNOWN";
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
            case TelephonyManager.NETWORK_TYPE_GSM:
                return "2G";
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_EHRPD:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
            case TelephonyManager.NETWORK_TYPE_TD_SCDMA:
                return "3G";
            case TelephonyManager.NETWORK_TYPE_LTE:
            default:
                return "4G";
        }
    }

    /**
     * Returns early when StringUtils reports the data empty. Each call overwrites the single
     * diagnosis file under IKMonitor/NetworkDiagnose in the app's files directory. If the
     * directory still cannot be created, opening the stream throws an IOException that is printed,
     * and the call returns normally.
     */
    public static void writeDiagnosisFile(String data) {
        if (StringUtils.isEmpty(data)) {
            return;
        }

        String saveFileDir = AppContextHolder.getContext().getFilesDir().getAbsolutePath() + "/IKMonitor/NetworkDiagnose";
        File saveDir = new File(saveFileDir);
        if (!saveDir.exists()) {
            saveDir.mkdirs();
        }
        String saveFilePath = saveFileDir + "/inke_network_diagnosis_android.txt";
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(saveFilePath);
            // Bytes are encoded with the platform default charset.
            fos.write(data.getBytes());
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Replaces the primary clip with plain text labelled simple text. AppContextHolder must hold a
     * context.
     */
    public static void copyToClipboard(String data) {
        ClipData clipData = ClipData.newPlainText("simple text", data);
        ClipboardManager clipboardManager = (ClipboardManager) AppContextHolder.getContext().getSystemService(Context
                .CLIPBOARD_SERVICE);
        clipboardManager.setPrimaryClip(clipData);
    }
}
