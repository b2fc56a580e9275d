/*
 * Immutable holder of two bytes and an int; the no-argument constructor sets all three to zero.
 */
package com.galleza.lovepiggy;

public final class ByteIntTriple {
   public final byte first;
   public final byte second;
   public final int value;

   public ByteIntTriple() {
      this((byte)0, (byte)0, 0);
   }

   public ByteIntTriple(byte first, byte second, int value) {
      this.first = first;
      this.second = second;
      this.value = value;
   }
}
