/*
 * Turns a numeric network code or the live connection state into a short network label. cancelAll
 * maps fixed codes to labels and asks the device only for code 5; the other two methods read the
 * ConnectivityManager and TelephonyManager.
 */
package com.galleza.lovepiggy;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Proxy;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

public class setDisplayShowHomeEnabled {
  public static String cancelAll(int netWorkType, Context context) {
    // Codes 6 and 7 share "wifi"; any code not listed gives an empty string.
    switch (netWorkType) {
      case 6:
      case 7:
        return "wifi";

      case 2:
        return "Cmwap";

      case 3:
        return "ctwap";

      case 5:
        // distinguish 4G from 3G by the active network
        String netUserType = GiftWishUploadImageAdapter$GiftWishAddImageViewHolder(context);
        return ("4G".equalsIgnoreCase(netUserType)) ? "4G" : "3G";

      case 4:
        return "GPRS";

      default:
        return "";
    }

  }

  /**
   * 网络类型
   */
  public static String GiftWishUploadImageAdapter$GiftWishAddImageViewHolder(Context context) {

    ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    // A missing service gives an error label, not null.
    if (cm == null) {
      return "ConnectivityManager not found";
    }

    NetworkInfo info = cm.getActiveNetworkInfo();
    String activeNetworkName = null;

    if (info != null && info.isConnected()) {

      // A connected network whose type is neither WIFI nor MOBILE leaves the result null.
      String name = info.getTypeName();
      if (name.equalsIgnoreCase("WIFI")) {
        activeNetworkName = "WIFI";
      } else if (name.equalsIgnoreCase("MOBILE")) {
        String host = Proxy.getDefaultHost();
        // A set default proxy host marks the mobile connection as WAP; without one the radio type
        // decides.
        if (TextUtils.isEmpty(host)) {
          activeNetworkName = getMobileNetworkName(context);
        } else {
          activeNetworkName = "WAP";
        }
      }

    } else {
      // A missing or disconnected network gives "UNKNOWN".
      activeNetworkName = "UNKNOWN";
    }

    return activeNetworkName;
  }

  /**
   * 获取精确的网络类型
   */
  private static String getMobileNetworkName(Context context) {
    TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    if (tm == null) {
      return "TM==null";
    }

    switch (tm.getNetworkType()) {
      case TelephonyManager.NETWORK_TYPE_UNKNOWN:
        return "UNKNOWN";
      case TelephonyManager.NETWORK_TYPE_1xRTT:
        return "2G";
      case TelephonyManager.NETWORK_TYPE_CDMA:
        return "2G";
      case TelephonyManager.NETWORK_TYPE_EDGE:
        return "2G";
      case TelephonyManager.NETWORK_TYPE_EVDO_0:
        return "3G";
      case TelephonyManager.NETWORK_TYPE_EVDO_A:
        return "3G";
      case TelephonyManager.NETWORK_TYPE_GPRS:
        return "2G";
      case TelephonyManager.NETWORK_TYPE_HSDPA:
        return "3G";
      case TelephonyManager.NETWORK_TYPE_HSPA:
        return "3G";
      case TelephonyManager.NETWORK_TYPE_HSUPA:
        return "3G";
      case TelephonyManager.NETWORK_TYPE_UMTS:
        return "3G";
      case TelephonyManager.NETWORK_TYPE_EHRPD:
        return "3G";
      case TelephonyManager.NETWORK_TYPE_EVDO_B:
        return "3G";
      case TelephonyManager.NETWORK_TYPE_HSPAP:
        return "3G";
      case TelephonyManager.NETWORK_TYPE_IDEN:
        return "2G";
      case TelephonyManager.NETWORK_TYPE_LTE:
        return "4G";
      // Any radio type not listed, including newer ones, is reported as "4G".
      default:
        return "4G";
    }
  }
}
