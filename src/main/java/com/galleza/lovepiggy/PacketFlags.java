package com.galleza.lovepiggy;

/**
 * Flags byte of a packet.
 */
public final class PacketFlags {
    public static final UInt8 DEFAULT = UInt8.of(0);

    private PacketFlags() {
    }
}
