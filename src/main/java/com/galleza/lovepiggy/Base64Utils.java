/*
 * Static pass-throughs: decoding uses the platform codec with the caller's flags, and encoding
 * goes through Base64Util.
 */
package com.galleza.lovepiggy;

import android.util.Base64;

/**
 * Base64 with the android.util.Base64 flags.
 */
public final class Base64Utils {

    private Base64Utils() {
    }

    public static byte[] decode(String text, int flags) {
        return Base64.decode(text, flags);
    }

    public static String encode(byte[] data) {
        return Base64Util.encode(data);
    }
}
