/*
 * Converts between strings and UTF-8 bytes, and treats null input as empty in both directions.
 */
package com.galleza.lovepiggy;

import java.nio.charset.StandardCharsets;

/**
 * Byte/text conversions of the long-connection packets (UTF-8).
 */
public class ByteUtils {
    public static boolean isEmpty(byte[] bytes) {
        return bytes == null || bytes.length == 0;
    }

    public static byte[] toBytes(String text) {
        // Null text gives a zero-length array, not null.
        return text == null ? new byte[0] : text.getBytes(StandardCharsets.UTF_8);
    }

    public static String toText(byte[] bytes) {
        return bytes == null ? "" : new String(bytes, StandardCharsets.UTF_8);
    }
}
