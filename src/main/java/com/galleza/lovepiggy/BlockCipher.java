/*
 * Encrypts or decrypts one 64-bit block in place using a 16-round Feistel network. The network
 * takes 18 subkeys and four 256-entry lookup tables from CipherTables.
 */
package com.galleza.lovepiggy;

public class BlockCipher {

    /**
     * Packs the four 16-bit chars into two 32-bit halves, so {0x0001,0x0002,0x0003,0x0004} gives
     * left 0x00010002. The result is written back into blockInInts and also returned as two ints.
     */
    public static int[] processBlock(char[] blockInInts, int[] subKeys, boolean forEncryption) {
        int left = blockInInts[0] << 16;
        left += blockInInts[1];

        int right = blockInInts[2] << 16;
        right += blockInInts[3];

        int result;

        if (!forEncryption) {
            // decrypting uses the subkeys in reverse order
            reverse(subKeys);
        }

        for (int n = 0; n < 16; n++) {
            result = left ^ subKeys[n];
            left = right ^ feistel(result);
            right = result;
        }

        int[] out = new int[2];
        out[1] = left ^ subKeys[16];
        out[0] = subKeys[17] ^ right;

        blockInInts[0] = (char) (out[0] >>> 16);
        blockInInts[1] = (char) out[0];

        blockInInts[2] = (char) (out[1] >>> 16);
        blockInInts[3] = (char) out[1];

        // Between the two reversals the caller's subKeys array is changed in place, so no other
        // call may read it concurrently.
        if (!forEncryption) {
            // undo the reversing of the array
            reverse(subKeys);
        }

        return out;
    }

    public static void reverse(final int[] arr) {
        for (int n = 0; n < arr.length / 2; n++) {
            int temp = arr[n];

            arr[n] = arr[arr.length - n - 1];
            arr[arr.length - n - 1] = temp;
        }
    }

    public static int feistel(final int R) {
        final CipherTables sBox = CipherTables.INSTANCE;

        // Each byte of R, from high to low, indexes one table, and the lookups combine as ((S0 +
        // S1) ^ S2) + S3 with int wraparound.
        int temporaryBlock = sBox.sBoxes[0][(int) R >>> 24] + sBox.sBoxes[1][(int) (R >>> 16) & 255];
        temporaryBlock = temporaryBlock ^ sBox.sBoxes[2][(int) (R >>> 8) & 255];
        temporaryBlock = temporaryBlock + sBox.sBoxes[3][(int) (R & 255)];

        return temporaryBlock;
    }
}
