/*
 * Holds an unsigned 32-bit value in the bits of an int. of checks the range and reuses one
 * instance for zero. toLong gives the unsigned view back, and read and write move it as a
 * four-byte big-endian ByteBuf int.
 */
package com.galleza.lovepiggy;

import io.netty.buffer.ByteBuf;

public final class UInt32 {

    private static final UInt32 ZERO = new UInt32(0);

    public static UInt32 of(long value) {
        if (value == 0) {
            return ZERO;
        }
        // The mask has only the high 32 bits set, so the check passes only when none of value's
        // high 32 bits are set, meaning 0 to 4294967295. A negative value such as -1 fails.
        Checks.checkArgument(~((1L << 32) - 1) == (~value & ~((1L << 32) - 1)));
        return new UInt32((int) value);
    }

    public final int value;

    private UInt32(int value) {
        this.value = value;
    }

    public long toLong() {
        // Example: of(0xFFFFFFFFL) stores the int -1, and this returns 4294967295.
        return value & 0xFFFFFFFFL;
    }

    public void write(ByteBuf buf) {
        buf.writeInt(value);
    }

    public static UInt32 read(ByteBuf buf) {
        return UInt32.of(buf.readUnsignedInt());
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        UInt32 uInt32 = (UInt32) o;
        // Compares the raw bits, which agrees with hashCode returning the stored int.
        return value == uInt32.value;
    }

    @Override
    public int hashCode() {
        return value;
    }

    @Override
    public String toString() {
        return "UInt32{" + value + "}";
    }
}
