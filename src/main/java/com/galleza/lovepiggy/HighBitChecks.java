package com.galleza.lovepiggy;

public class HighBitChecks {
    public static final ByteValue NINE_CHECK = ByteValue.valueOf(9);
    public static final ByteValue ONE_THIRTY_SEVEN_CHECK = ByteValue.valueOf(137);
    public static final ByteValue DEFAULT = ByteValue.valueOf(0);

    /**
     * The header byte's high bit says that an extra section follows the body.
     */
    public static boolean hasExtensionFlag(int headerFlags) {
        return isHighBitSet(headerFlags);
    }

    public static boolean isHighBitSet(int i) {
        return (i & 0x80) == 128;
    }

    public static boolean isHighBitSet(byte b) {
        return (b & 0x80) == 128;
    }
}
