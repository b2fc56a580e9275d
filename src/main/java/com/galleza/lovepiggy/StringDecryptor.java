/*
 * Decrypts DES-encrypted strings. The key is rebuilt on every call from a fixed string's UTF-8
 * bytes with adjacent pairs swapped. Instead of failing, decrypt falls back to an empty string.
 */
package com.galleza.lovepiggy;

import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;

public class StringDecryptor {

    // The key is the UTF-8 form of "com.nearme.mcs" with every byte pair swapped
    private static String getKey() {
        byte[] b1 = toBytes("com.nearme.mcs");
        byte[] b2 = swapBytePairs(b1);
        return b2 != null ? new String(b2, Charset.forName("UTF-8")) : "";
    }

    public static byte[] toBytes(String input) {
        // Null gives an empty array. Every Java platform must support UTF-8, so the catch is not
        // expected to run.
        if (input == null) return new byte[0];
        try {
            return input.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            return new byte[0];
        }
    }

    public static String decrypt(String decrypt) {
        // Null input, empty input, and any exception from DesUtil all return "", so callers cannot
        // tell a failed decrypt from an empty result.
        if (!TextUtils.isEmpty(decrypt)) {
            try {
                return DesUtil.decrypt(decrypt, getKey());
            } catch (Exception e) {
                ErrorLogger.log("desDecrypt-" + e.getMessage());
            }
        }
        return "";
    }

    public static byte[] swapBytePairs(byte[] origin) {
        // Swaps in place and returns the same array, and an odd trailing byte stays where it is.
        // For length 5, size is 4, so indices 0 and 1 swap, 2 and 3 swap, and 4 is left alone.
        int size = (origin.length % 2 == 0) ? origin.length : origin.length - 1;
        for (int i = 0; i < size; i += 2) {
            byte temp = origin[i];
            origin[i] = origin[i + 1];
            origin[i + 1] = temp;
        }
        return origin;
    }

}
