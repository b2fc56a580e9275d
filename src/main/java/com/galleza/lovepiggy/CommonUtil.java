package com.galleza.lovepiggy;

import android.app.Dialog;
import android.text.TextUtils;

import org.json.JSONObject;

/**
 * Small helpers of the payment and carrier login code.
 */
public final class CommonUtil {

    private CommonUtil() {
    }

    /**
     * Whole money amounts as plain digits, e.g. 600 gives "600".
     */
    public static String formatMoney(int money) {
        return String.valueOf(money);
    }

    public static void dismissDialog(Dialog dialog) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * The exception's class and message, e.g. "java.io.IOException: timeout"; "" for null.
     */
    public static String getExceptionMessage(Throwable e) {
        return e == null ? "" : e.toString();
    }

    /**
     * The text under key, "" when the object or the key is missing.
     */
    public static String optString(JSONObject obj, String key) {
        return obj == null ? "" : obj.optString(key, "");
    }

    public static boolean isEmpty(String text) {
        return TextUtils.isEmpty(text);
    }
}
