/*
 * Encodes byte arrays as lowercase hex, two characters per byte with the high nibble first.
 */
package com.galleza.lovepiggy;

public class HexUtils {
    private static final char[] HEX_DIGITS = new char[]{
            '0', '1', '2', '3', '4', '5', '6', '7',
            '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'
    };

    public static String toHex(byte[] data) {
        return new String(toHexChars(data));
    }

    private static char[] toHexChars(byte[] data) {
        return encode(data, HEX_DIGITS);
    }

    private static char[] encode(byte[] data, char[] toDigits) {
        int len = data.length;
        char[] out = new char[len << 1];
        int j = 0;

        for (int i = 0; i < len; ++i) {
            // The mask keeps the index between 0 and 15 even for negative bytes. For byte -1, 240
            // & -1 >>> 4 is 15, then 15 & -1 is 15, giving "ff".
            out[j++] = toDigits[(240 & data[i]) >>> 4];
            out[j++] = toDigits[15 & data[i]];
        }

        return out;
    }
}
