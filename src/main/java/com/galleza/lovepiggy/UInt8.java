/*
 * Holds an unsigned 8-bit value in a byte. of returns cached instances for 0, 1 and 2, accepts 0
 * to 255 and rejects anything else. toInt gives the unsigned view back, and read and write move a
 * single byte through a ByteBuf.
 */
package com.galleza.lovepiggy;

import io.netty.buffer.ByteBuf;

public final class UInt8 {

    private static final UInt8[] CACHE = new UInt8[]{
            new UInt8((byte) 0x00),
            new UInt8((byte) 0x01),
            new UInt8((byte) 0x02),
    };

    public static UInt8 of(int value) {
        // Values 0 to 2 always return the same shared instance; any other value gets a new object.
        if (value < CACHE.length && value >= 0) {
            return CACHE[value];
        }
        // The mask keeps every bit above bit 7, so only 0 to 255 pass. A negative int is
        // sign-extended to long, so its high bits are set and it fails.
        Checks.checkArgument(~((1L << 8) - 1) == (~value & ~((1L << 8) - 1)));
        // Example: 200 is stored as the byte -56, and toInt turns it back into 200.
        return new UInt8((byte) (value & 0xFF));
    }

    private final byte value;

    private UInt8(byte value) {
        this.value = value;
    }

    public int toInt() {
        return value & 0xFF;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        UInt8 uInt8 = (UInt8) o;
        return value == uInt8.value;
    }

    @Override
    public int hashCode() {
        // Uses the signed byte, so 200 hashes to -56; this still agrees with equals.
        return (int) value;
    }

    @Override
    public String toString() {
        return "UInt8{" + (int) value + "}";
    }

    public void write(ByteBuf buf) {
        buf.writeByte(value);
    }

    public static UInt8 read(ByteBuf buf) {
        // readUnsignedByte already yields 0 to 255, so the range check in of always passes here.
        return UInt8.of(buf.readUnsignedByte());
    }
}
