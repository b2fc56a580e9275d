package com.galleza.lovepiggy;

public class ParceledListSliceAdapterApi21 {

    // XORs each byte whose index bit is set in mask with value
    public static void cancelAll(byte[] array, byte value, long mask) {
        for (int i = 0; i < array.length; i++) {
            if ((mask & 1L << i) != 0) {
                array[i] = (byte) (array[i] ^ value);
            }
        }
    }
}
