/*
 * Packs and unpacks int tags in which the low three bits hold the wire type and the higher bits
 * hold the field number.
 */
package com.galleza.lovepiggy;

public final class WireFormat {

    static final int TAG_GROUP_START = makeTag(1, 3);
    static final int TAG_GROUP_END = makeTag(1, 4);
    static final int TAG_VARINT = makeTag(2, 0);
    static final int TAG_LENGTH_DELIMITED = makeTag(3, 2);

    static int getWireType(int tag) {
        return tag & 7;
    }

    public static int getFieldNumber(int tag) {
        return tag >>> 3;
    }

    /**
     * makeTag(3, 2) gives (3 << 3) | 2 = 26, and getFieldNumber(26) is 3 while getWireType(26) is
     * 2.
     */
    public static int makeTag(int fieldNumber, int wireType) {
        return (fieldNumber << 3) | wireType;
    }
}
