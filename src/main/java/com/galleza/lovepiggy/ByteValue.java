/*
 * Holds one protocol byte, stored signed but read back unsigned; equality and hash use the stored
 * byte.
 */
package com.galleza.lovepiggy;

/**
 * One byte value (0..255) of the long-connection protocol.
 */
public final class ByteValue {
    private final byte value;

    private ByteValue(byte value) {
        this.value = value;
    }

    public static ByteValue valueOf(int value) {
        return new ByteValue((byte) value);
    }

    public int toInt() {
        // The mask undoes sign extension: valueOf(200) stores -56, and toInt returns 200.
        return value & 0xFF;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ByteValue && ((ByteValue) o).value == value;
    }

    @Override
    public int hashCode() {
        return value;
    }
}
