package com.galleza.lovepiggy;

/**
 * Text form (Base64) of encrypted bytes sent in requests.
 */
public final class ByteTextEncoder {

    private ByteTextEncoder() {
    }

    public static String encode(byte[] data) {
        return Base64Util.encode(data);
    }
}
