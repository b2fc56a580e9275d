/*
 * XORs each data byte with the key's chars, repeated cyclically and cut to their low byte. Running
 * it again with the same key restores the data. It returns null for null or empty data or key, or
 * on any exception.
 */
package com.galleza.lovepiggy;

public class XorUtil {
    public static byte[] xor(byte[] data, String keyString) {
        if (data == null || keyString == null || data.length == 0 || keyString.length() == 0) {
            return null;
        }
        byte[] result = new byte[data.length];
        try {
            char[] key = keyString.toCharArray();
            for (int i = 0, n = data.length; i < n; i++) {
                result[i] = (byte) (data[i] ^ key[i % key.length]);
            }
        } catch (Exception e) {
            return null;
        }
        return result;
    }
}
