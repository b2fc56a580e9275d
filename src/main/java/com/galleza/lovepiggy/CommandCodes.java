/*
 * Two shared UInt16 constants that hold the values 3 and 2.
 */
package com.galleza.lovepiggy;

import com.wellara.conn.core.uint.UInt16;

public final class CommandCodes {
    public static final UInt16 CODE_3 = UInt16.valueOf(3);
    public static final UInt16 CODE_2 = UInt16.valueOf(2);
}
