/*
 * Holds fixed UInt16 code values as shared constants; each hex-named constant matches its
 * argument, for example 113 is 0x71.
 */
package com.galleza.lovepiggy;

import com.wellara.conn.core.uint.UInt16;

public final class ConnCodes {
    public static final UInt16 CODE_ZERO = UInt16.valueOf(0);
    /**
     * Has the same numeric value as CODE_ZERO under a second name.
     */
    public static final UInt16 CODE_ZERO_ALIAS = UInt16.valueOf(0);
    public static final UInt16 CODE_0X71 = UInt16.valueOf(113);
    public static final UInt16 CODE_0X72 = UInt16.valueOf(114);
    public static final UInt16 CODE_0X73 = UInt16.valueOf(115);
    public static final UInt16 CODE_0X74 = UInt16.valueOf(116);
    public static final UInt16 CODE_0X75 = UInt16.valueOf(117);
}
