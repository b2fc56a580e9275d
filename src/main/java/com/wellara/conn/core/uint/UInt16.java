/*
 * Wraps an unsigned 16-bit value held in an int, with helpers to write and read it as a two-byte
 * ByteBuf field and to pass it through an Android Parcel. valueOf is the checked way in: it
 * rejects values outside 0..65535 and reuses one shared zero instance. Equality and hash use the
 * stored int.
 */
package com.wellara.conn.core.uint;

import android.os.Parcel;
import android.os.Parcelable;

import com.galleza.lovepiggy.Checks;

import io.netty.buffer.ByteBuf;

/**
 * 无符号16位整数
 */
public final class UInt16 implements Parcelable {

    private final int value;

    public static UInt16 valueOf(int value) {
        if (value == 0) {
            return ZERO;
        }
        // Masking with 0xffff leaves the value unchanged only when it lies in 0..65535, so inputs
        // such as -1 or 65536 fail the check.
        Checks.checkArgument((value & 0xffff) == value);
        // The cast binds before the mask, so an accepted value comes back unchanged, e.g. 40000 →
        // (short) -25536 → & 0xffff → 40000.
        return new UInt16((short)value & 0xffff);
    }

    private static final UInt16 ZERO = new UInt16(0);

    private UInt16(int value) {
        this.value = value;
    }

    public int toInt() {
        return value & 0xffff;
    }

    public void write(ByteBuf byteBuf) {
        // writeShort keeps only the low 16 bits, so the field always takes two bytes.
        byteBuf.writeShort(value);
    }

    public static UInt16 read(ByteBuf byteBuf) {
        // readUnsignedShort yields 0..65535, which always passes valueOf's range check.
        return valueOf(byteBuf.readUnsignedShort());
    }


    @Override
    public boolean equals(Object o) {
        if (this == o) return true;

        if (o == null || getClass() != o.getClass()) return false;

        UInt16 uInt16 = (UInt16) o;

        return value == uInt16.value;
    }

    @Override
    public int hashCode() {
        return (int) value;
    }

    @Override
    public String toString() {
        return "UInt16{0x" + Integer.toHexString(value) + "}";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.value);
    }

    protected UInt16(Parcel in) {
        // Bypasses valueOf, so a value read from a Parcel is neither range-checked nor mapped to
        // the shared zero instance.
        this.value = in.readInt();
    }

    public static final Parcelable.Creator<UInt16> CREATOR = new Parcelable.Creator<UInt16>() {
        @Override
        public UInt16 createFromParcel(Parcel source) {
            return new UInt16(source);
        }

        @Override
        public UInt16[] newArray(int size) {
            return new UInt16[size];
        }
    };
}
