package com.galleza.lovepiggy;

import android.text.TextUtils;

/**
 * Device ids (device id, IMSI, IMEI) are sent only in this form: the lowercase hex MD5 of the id.
 * An empty id stays empty.
 */
public final class IdEncoder {

    private IdEncoder() {
    }

    public static String encode(String id) {
        if (TextUtils.isEmpty(id)) {
            return "";
        }
        String encoded = Md5HexDigest.md5Hex(id.getBytes());
        return encoded == null ? "" : encoded;
    }
}
