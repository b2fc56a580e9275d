package com.galleza.lovepiggy;

import com.wellara.conn.core.uint.UInt16;

/**
 * Length field of the extra section (2 bytes, like bodyLength).
 */
public final class LengthFields {

    private LengthFields() {
    }

    public static UInt16 of(int length) {
        return UInt16.valueOf(length);
    }
}
