/*
 * Builds the common key/value "atoms" attached to tracker events: identity values from the
 * TrackerConfig held by Trackers, plus device, SIM, Wi-Fi and network details read from Android
 * system services. init must run first to store the Context and cache the Android ID, user agent
 * and OS version. Each call to getAtomMap then re-reads the config and re-queries the telephony,
 * Wi-Fi and connectivity values, so they reflect the state at the time of the call. Without init
 * the Context is null, and the lookups that catch exceptions fall back to empty values. The
 * network label comes from a mobile-network classification in getNetType, turned into a name by
 * getNetworkName.
 */
package com.quavatro.cyvozo.tracker;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Proxy;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.quavatro.cyvozo.tracker.model.TrackerMd5Utils;
import com.quavatro.cyvozo.tracker.utils.AndroidVersion;
import com.quavatro.cyvozo.tracker.utils.TrackerLogger;

import java.util.HashMap;
import java.util.LinkedHashMap;

/**
 * TrackerAtomManager
 *
 * @Description: atoms信息管理
 */
public class TrackerAtomManager {

    /**
     * Eagerly created single instance; the private constructor keeps getInstance as the only way
     * to reach it.
     */
    private static final TrackerAtomManager sInstance = new TrackerAtomManager();

    private Context mContext;
    private String androidId = "";
    private String clientVersion = "";
    private String languageCode = "";
    private String uid = "";
    private String source_info = "";
    private String userAgent = "";
    public String getCv() {
        return clientVersion;
    }
    public String getUid() {
        return uid;
    }

    private String devi = "";
    private String imsi = "";
    private String imei = "";
    private String iccid = "";
    private String conn = "";
    private String osversion = "";
    private String mtid = "";
    private String wifiBssid = "";
    private String countryCode = "";
    private String smid = "";
    private String oaid = "";

    /**
     * Sequence counter stamped into each map; it is incremented inside the synchronized block, so
     * concurrent calls get distinct values.
     */
    private volatile int seq = 0;

    public static TrackerAtomManager getInstance() {
        return sInstance;
    }

    private TrackerAtomManager() {

    }

    /**
     * Builds a new ordered map on every call while holding this instance's lock; insertion order
     * is kept, so the config-derived keys come first and extras come last.
     */
    public LinkedHashMap<String, String> getAtomMap() {
        synchronized (this) {
            LinkedHashMap<String, String> map = new LinkedHashMap<>();
            TrackerConfig trackerConfig = Trackers.getInstance().getTrackerConfig();
            // With no config, each identity key is still present with an empty value, so the set
            // of keys does not depend on whether a config exists.
            if (trackerConfig != null) {
                map.put("cv", trackerConfig.getCv());
                map.put("lc", trackerConfig.getLc());
                map.put("uid", trackerConfig.getUid());
                map.put("cc", trackerConfig.getCC());
                map.put("evid", trackerConfig.getDevi());
                map.put("smid", trackerConfig.getSmid());
                map.put("oaid", trackerConfig.getOaid());
            } else {
                map.put("cv", "");
                map.put("lc", "");
                map.put("uid", "");
                map.put("cc", "");
                map.put("evid", "");
                map.put("smid", "");
                map.put("oaid", "");

            }

            map.put("source_info", trackerConfig != null ? trackerConfig.getSourceInfo() : "");
            map.put("aid", androidId);
            map.put("ua", userAgent);
            // Subscriber and device IDs are reversed and then hex-encoded, e.g. "12345" becomes
            // "54321" before encoding; a missing ID yields "".
            map.put("msid", toHexString(reverse(genImsi())));
            map.put("meid", toHexString(reverse(genImei())));
            // The SIM serial is put as returned, without reversing or encoding.
            map.put("icc", genIccid());
            map.put("conn", getNetWorkName());
            map.put("osversion", osversion);
            map.put("mtid", getWifiMtid());
            map.put("mtxid", getWifiMtxid());
            // The value is the count before incrementing, so the first map carries "0".
            map.put("seq", String.valueOf(seq++));
            // Extras are copied while holding the extras map's own lock, and entries with the same
            // names as earlier keys replace them.
            HashMap<String, String> extras = trackerConfig != null ? trackerConfig.getExtras() : null;
            if (extras != null)
                synchronized (extras) {
                    map.putAll(extras);
                }
            return map;
        }
    }

    /**
     * TextUtils.isEmpty also treats null as empty, so a null ID becomes "" here.
     */
    private String reverse(String str) {
        if (TextUtils.isEmpty(str)) {
            return "";
        }
        return new StringBuilder(str).reverse().toString();
    }

    /**
     * The string's bytes in the platform default charset are passed to
     * TrackerMd5Utils.bytesToHexString.
     */
    private String toHexString(String str) {
        if (TextUtils.isEmpty(str)) {
            return "";
        }
        return TrackerMd5Utils.bytesToHexString(str.getBytes());
    }

    /**
     * 初始化设备的基本信息，以及网络信息
     *
     * @param context
     */
    public void init(Context context) {
        TrackerLogger.i("TrackerAtomManager init");
        // The Context is kept for all later system-service lookups; the other fields are cached
        // from the config and the device at this moment.
        mContext = context;

        androidId = Settings.Secure.getString(context.getContentResolver(),
                Settings.Secure.ANDROID_ID);

        TrackerConfig trackerConfig = Trackers.getInstance().getTrackerConfig();
        if (trackerConfig != null) {
            clientVersion = trackerConfig.getCv();
            languageCode = trackerConfig.getLc();
            uid = trackerConfig.getUid();

            smid = trackerConfig.getSmid();
            devi = trackerConfig.getDevi();
            oaid = trackerConfig.getOaid();
        } else {
            clientVersion = "";
            languageCode = "";
            uid = "";
            smid = "";
            devi = "";
            oaid = "";

        }
        source_info = trackerConfig != null ? trackerConfig.getSourceInfo() : "";

        // Spaces are stripped from manufacturer plus model, e.g. "ABC" and "D 1" give "ABCD1".
        userAgent = (Build.MANUFACTURER + Build.MODEL).replace(" ", "");


        imsi = genImsi();
        imei = genImei();
        iccid = genIccid();
        conn = getNetWorkName();
        // For example, SDK level 30 gives "android_30".
        osversion = "android_" + Integer.toString(android.os.Build.VERSION.SDK_INT);
        mtid = getWifiMtid();
        wifiBssid = getWifiMtxid();
    }

    /**
     * Each of the two Wi-Fi getters queries the Wi-Fi state separately, so one map triggers two
     * lookups.
     */
    private String getWifiMtxid() {
        String s[] = getWifiState();
        if (s != null && s.length >= 2) {
            return s[1];
        }
        return "";
    }

    private String getWifiMtid() {
        String s[] = getWifiState();
        if (s != null && s.length >= 2) {
            return s[0];
        }
        return "";
    }

    /**
     * Returns [hash of SSID, BSSID without colons]; for example BSSID "aa:bb:cc:dd:ee:ff" becomes
     * "aabbccddeeff".
     */
    private String[] getWifiState() {
        // WIFI ssid md5
        String bMac = "";
        try {
            String id = "", bssid = "";
            WifiManager wifi_service = (WifiManager) mContext.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            WifiInfo wifiinfo = wifi_service.getConnectionInfo();
            // No connection info means both values are empty.
            if (wifiinfo == null) {
                return new String[]{"", ""};
            }

            id = wifiinfo.getSSID();
            bssid = wifiinfo.getBSSID();

            if (!TextUtils.isEmpty(id)) {
                bMac = TrackerMd5Utils.encode(id.getBytes());
            }

            String oMac = "";
            // A BSSID with no colon is not copied, so the second value stays "".
            if (!TextUtils.isEmpty(bssid) && bssid.contains(":")) {
                oMac = bssid.replaceAll(":", "");
            }
            return new String[]{bMac, oMac};
        } catch (Throwable ex) {

        }
        // Reached only after an exception; it keeps any SSID hash computed before the failure but
        // drops the BSSID.
        return new String[]{bMac, ""};
    }

    /**
     * Any exception, including a missing permission or a null Context, is logged and gives ""; a
     * null return from the telephony manager passes through as null.
     */
    private String genImsi() {
        String imsi = "";
        try {
            TelephonyManager telManager = (TelephonyManager) mContext.getApplicationContext()
                    .getSystemService(Context.TELEPHONY_SERVICE);
            imsi = telManager.getSubscriberId();
        } catch (Exception e) {
            TrackerLogger.e("getSubscriberId failed");
        }
        return imsi;
    }

    private String genImei() {
        String imei = "";
        try {
            TelephonyManager telManager = (TelephonyManager) mContext.getApplicationContext()
                    .getSystemService(Context.TELEPHONY_SERVICE);
            imei = telManager.getDeviceId();
        } catch (Exception e) {
            TrackerLogger.e("getDeviceId failed");
        }
        return imei;
    }

    private String genIccid() {
        String iccid = "";
        try {
            TelephonyManager telManager = (TelephonyManager) mContext.getApplicationContext()
                    .getSystemService(Context.TELEPHONY_SERVICE);
            iccid = telManager.getSimSerialNumber();
        } catch (Exception e) {
            TrackerLogger.e("getSimSerialNumber failed");
        }
        return iccid;
    }

    /**
     * Combines the numeric class from getNetType with getNetworkName to produce a label such as
     * "wifi", "4G" or "GPRS".
     */
    public String getNetWorkName() {
        int curNet = getNetType();
        return getNetworkName(curNet);
    }

    /**
     * Classifies the active network as 1 (none or unknown), 2 (wap-style), 3 (ctwap), 4
     * (2G-class), 5 (other mobile) or 6 (wifi-like); any exception keeps the value reached so far.
     */
    public int getNetType() {
        int netType = 1;
        String info = null;
        String proxyHost = "";
        try {

            ConnectivityManager cm = (ConnectivityManager) mContext.getApplicationContext()
                    .getSystemService(Context.CONNECTIVITY_SERVICE);

            NetworkInfo activeNetInfo = null;

            activeNetInfo = cm.getActiveNetworkInfo();
            if (activeNetInfo != null) {
                String typeName = activeNetInfo.getSubtypeName();

                // Wi-Fi, Bluetooth, Ethernet, dummy and WiMAX connections all count as 6, and the
                // mobile checks below are skipped.
                if (activeNetInfo.getType() == ConnectivityManager.TYPE_WIFI ||
                        activeNetInfo.getType() == ConnectivityManager.TYPE_BLUETOOTH ||
                        activeNetInfo.getType() == ConnectivityManager.TYPE_ETHERNET ||
                        activeNetInfo.getType() == ConnectivityManager.TYPE_DUMMY ||
                        activeNetInfo.getType() == ConnectivityManager.TYPE_WIMAX) {
                    //Check WLAN first
                    netType = 6;
                }
            }

            // Extra info and proxy host are read only when AndroidVersion.AT_LEASET_17 holds;
            // otherwise info stays null and a mobile network keeps value 1.
            if (netType != 6 && activeNetInfo != null) {
                if (AndroidVersion.AT_LEASET_17) {
                    info = activeNetInfo.getExtraInfo();
                    proxyHost = Proxy.getDefaultHost();
                }

                if (info != null) {
                    // The proxy host check runs first, so a host containing that fixed address
                    // gives 2 whatever the extra info says.
                    if (!TextUtils.isEmpty(proxyHost) && proxyHost.trim().contains("10.0.0.172")) {
                        netType = 2;
                    } else if ("cmnet".equalsIgnoreCase(info)
                            || "3gnet".equalsIgnoreCase(info)
                            || "uninet".equalsIgnoreCase(info)
                            || "#777".equalsIgnoreCase(info)
                            || "ctnet".equalsIgnoreCase(info)
                            || "internet".equalsIgnoreCase(info)
                            || "wap.tim.it".equalsIgnoreCase(info)) {
                        netType = 5;
                    } else if ("ctwap".equalsIgnoreCase(info)) {
                        netType = 3;
                    } else if ("cmwap".equalsIgnoreCase(info)
                            || "3gwap".equalsIgnoreCase(info)
                            || "uniwap".equalsIgnoreCase(info)
                            || (info != null
                            && info.toLowerCase().indexOf("wap") != -1)) {
                        netType = 2;
                    } else {
                        // Other
                        netType = 5;
                    }
                }

                String typeName = activeNetInfo.getSubtypeName();

                // Only class 5 is refined by subtype: CDMA without EVDO, GPRS or EDGE drop to 4.
                // For example, info "cmnet" with subtype "EDGE" gives 5 and then 4.
                if (netType == 5) {
                    if (typeName != null
                            && typeName.toLowerCase().indexOf("cdma") != -1) {
                        if (typeName.toLowerCase().indexOf("evdo") != -1) {
                            // EVDO
                        } else {
                            // CDMA
                            netType = 4;
                        }
                    } else {
                        if (typeName != null
                                && (typeName.toLowerCase().indexOf("gprs") != -1 || typeName
                                .toLowerCase().indexOf("edge") != -1)) {
                            // GPRS
                            netType = 4;
                        }
                    }
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return netType;
    }

    /**
     * Maps the class to a label; class 5 asks getNetWorkType and reports "4G" only on an exact
     * case-insensitive match, otherwise "3G".
     */
    private String getNetworkName(int netType) {
        switch (netType) {
            case 1:
                return "";
            case 2:
                return "Cmwap";
            case 3:
                return "ctwap";
            case 4:
                return "GPRS";
            case 5:
                if ("4G".equalsIgnoreCase(getNetWorkType())) {
                    return "4G";
                }
                return "3G";
            case 6:
            case 7:
                return "wifi";
        }
        return "";
    }

    /**
     * Returns "WIFI" or a mobile generation; a mobile connection with a default proxy host is
     * reported as "WAP" instead.
     */
    public String getNetWorkType() {
        ConnectivityManager connectType = (ConnectivityManager) mContext.getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);

        if (connectType == null) {
            return "ConnectivityManager not found";
        }

        NetworkInfo info = connectType.getActiveNetworkInfo();

        if (info == null || !info.isConnected()) {
            return "UNKNOWN";
        }
        String ret = info.getTypeName();
        if (ret.equalsIgnoreCase("WIFI")) {
            ret = "WIFI";
        } else if (ret.equalsIgnoreCase("MOBILE")) {
            if (TextUtils.isEmpty(Proxy.getDefaultHost())) {
                ret = mobileNetworkType();
            } else {
                ret = "WAP";
            }
        } else {
            // Any other type name yields null, which the "4G" comparison in getNetworkName treats
            // as a mismatch.
            ret = null;
        }
        return ret;
    }

    /**
     * Maps the radio type to a generation label; every listed type is 2G or 3G.
     */
    private String mobileNetworkType() {
        TelephonyManager tm = (TelephonyManager) mContext.getApplicationContext()
                .getSystemService(Context.TELEPHONY_SERVICE);
        if (tm != null) {
            switch (tm.getNetworkType()) {
                case TelephonyManager.NETWORK_TYPE_UNKNOWN: // 0
                    return "UNKNOWN";
                case TelephonyManager.NETWORK_TYPE_GPRS: // 1
                    return "2G";
                case TelephonyManager.NETWORK_TYPE_EDGE: // 2
                    return "2G";
                case TelephonyManager.NETWORK_TYPE_UMTS: // 3
                    return "3G";
                case TelephonyManager.NETWORK_TYPE_CDMA: // 4
                    return "2G";
                case TelephonyManager.NETWORK_TYPE_EVDO_0: // 5
                case TelephonyManager.NETWORK_TYPE_EVDO_A: // 6
                    return "3G";
                case TelephonyManager.NETWORK_TYPE_1xRTT: // 7
                    return "2G";
                case TelephonyManager.NETWORK_TYPE_HSDPA: // 8
                case TelephonyManager.NETWORK_TYPE_HSUPA: // 9
                case TelephonyManager.NETWORK_TYPE_HSPA: // 10
                    return "3G";
                case TelephonyManager.NETWORK_TYPE_IDEN: // 11
                    return "2G";
                case TelephonyManager.NETWORK_TYPE_EVDO_B: // 12
                case TelephonyManager.NETWORK_TYPE_EHRPD: // 14
                case TelephonyManager.NETWORK_TYPE_HSPAP: // 15
                case TelephonyManager.NETWORK_TYPE_TD_SCDMA: // 17
                    return "3G";
                case TelephonyManager.NETWORK_TYPE_GSM: // 16
                    return "2G";

                // Every unlisted type, LTE and any newer type included, is reported as "4G".
                default:
                    return "4G";
            }
        } else {
            return "TM==null";
        }

    }

}
