/*
 * Holds a 64-bit value as an unsigned quantity, with one shared instance for zero and equality by
 * raw bits.
 */
package com.galleza.lovepiggy;

public final class UInt64 {

    private static final UInt64 ZERO = new UInt64(0);

    public static UInt64 of(long value) {
        if (value == 0) {
            return ZERO;
        }
        Checks.checkArgument((~0L & value) == value);
        return new UInt64(value);
    }

    public final long value;

    private UInt64(long value) {
        this.value = value;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        UInt64 uInt64 = (UInt64) o;
        return value == uInt64.value;
    }

    @Override
    public int hashCode() {
        // Only the low 32 bits are kept, so 0x100000001 and 1 have the same hash code of 1.
        return (int) value;
    }

    @Override
    public String toString() {
        return "UInt64{" + value + "}";
    }
}
