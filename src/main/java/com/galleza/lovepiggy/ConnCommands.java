/*
 * Holds fixed UInt16 command values as shared constants; each name spells its value in hex, for
 * example 16387 is 0x4003, and declaration order does not follow numeric order.
 */
package com.galleza.lovepiggy;

import com.wellara.conn.core.uint.UInt16;

public final class ConnCommands {
    public static final UInt16 CMD_0X4003 = UInt16.valueOf(16387);
    public static final UInt16 CMD_0X4004 = UInt16.valueOf(16388);
    public static final UInt16 CMD_0X4002 = UInt16.valueOf(16386);
    public static final UInt16 CMD_0X5003 = UInt16.valueOf(20483);
    public static final UInt16 CMD_0X5004 = UInt16.valueOf(20484);
    /**
     * At 21 (0x15), this is the only value here below 0x4000.
     */
    public static final UInt16 CMD_0X15 = UInt16.valueOf(21);
    public static final UInt16 CMD_0X4C04 = UInt16.valueOf(19460);
    public static final UInt16 CMD_0X4020 = UInt16.valueOf(16416);
    /**
     * 45058 (0xB002) is above 32767, the largest signed 16-bit value.
     */
    public static final UInt16 CMD_0XB002 = UInt16.valueOf(45058);
    public static final UInt16 CMD_0X4005 = UInt16.valueOf(16389);
    public static final UInt16 CMD_0X4011 = UInt16.valueOf(16401);
    public static final UInt16 CMD_0X4012 = UInt16.valueOf(16402);
}
