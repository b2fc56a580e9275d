/*
 * Builds a request signature by joining a timestamp, the udid when present, xor-transformed
 * segments and sk, then hashing the bytes with the MD5 helper.
 */
package com.quavatro.cyvozo.autotrack.sign;

import android.text.TextUtils;

import com.quavatro.cyvozo.autotrack.utils.AutoTrackMd5Utils;

public class RequestSigner {

    /**
     * Xors every char with 20000, keeping the length; applying it twice restores the input.
     */
    public static String xorString(String str) {
        char[] ch = str.toCharArray();
        for (int index = 0; index < ch.length; index++) {
            ch[index] = (char) (ch[index] ^ (char) 20000);// 将每一字符和 0x4E20 异或
        }
        return new String(ch);
    }

    public static String buildSignature(long at, String udid, String sk) {
        String signature;
        // There are three cases: a udid longer than four chars, a udid of one to four chars with
        // an extra trailing segment, or a null or empty udid, which is left out.
        if (!TextUtils.isEmpty(udid) && udid.length() > 4) {
            signature =
                    String.valueOf(at) + udid + xorString("") + sk;
        } else if (!TextUtils.isEmpty(udid) && udid.length() <= 4) {
            signature = String.valueOf(at) + udid + xorString("") + sk +
                    xorString("");
        } else {
            signature = String.valueOf(at) + xorString("") + sk + xorString("");
        }
        // getBytes uses the platform default charset, so non-ASCII input hashes the same only
        // where that charset matches.
        return AutoTrackMd5Utils.encode(signature.getBytes());
    }
}
