/*
 * Computes MD5 digests and renders them as 32 lowercase hex characters; the String overload
 * converts text with the platform default charset and delegates to the byte overload.
 */
package com.galleza.lovepiggy;

import android.text.TextUtils;

import java.security.MessageDigest;

@Deprecated
public class Md5Util {

    @Deprecated
    public static String md5(String s){
        // Null or empty input returns "" rather than the digest of no bytes.
        if (TextUtils.isEmpty(s)) {
            return "";
        } else {
            return md5(s.getBytes());
        }
    }

    @Deprecated
    public static String md5(byte[] bytes) {
        String digest = null;
        try {
            MessageDigest algorithm = MessageDigest.getInstance("MD5");
            algorithm.update(bytes);
            byte[] messageDigest = algorithm.digest();
            // If the digest cannot be produced, the exception is printed and null is returned.
            digest = toHex(messageDigest);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return digest;
    }

    private static char HEX_DIGITS[] =
            { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c',
                    'd', 'e', 'f' };

    private static String toHex(byte[] bytes) {
        int n = bytes.length;
        char[] result = new char[n * 2];
        int c = 0;
        for (int i = 0; i < n; i++) {
            byte b = (byte)bytes[i];
            // The byte is sign-extended to int and & 0xf keeps only the high nibble; e.g. 0xAB
            // gives 'a' then 'b'.
            result[c++] = HEX_DIGITS[b >>> 4 & 0xf];
            result[c++] = HEX_DIGITS[b & 0xf];
        }
        return new String(result);
    }
}
