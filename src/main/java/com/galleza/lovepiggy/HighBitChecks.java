package com.galleza.lovepiggy;

public class HighBitChecks {
    public static final ByteValue NINE_CHECK = ByteValue.valueOf(9);
    public static final ByteValue ONE_THIRTY_SEVEN_CHECK = ByteValue.valueOf(137);

    public static boolean isHighBitSet(int i) {
        return (i & 0x80) == 128;
    }

    public static boolean isHighBitSet(byte b) {
        return (b & 0x80) == 128;
    }
}
