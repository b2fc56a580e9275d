package com.galleza.lovepiggy;

import com.wellara.conn.core.uint.UInt16;

/**
 * Result codes of the packets (resCode).
 */
public final class ResCode {
    public static final UInt16 SUCCESS = UInt16.valueOf(0);
    /**
     * The server asks the client to log in again.
     */
    public static final UInt16 NEED_RELOGIN = UInt16.valueOf(1);

    private ResCode() {
    }
}
