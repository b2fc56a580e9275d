/*
 * Holds one shared, zero-length array of resumables of unit values.
 */
package com.galleza.lovepiggy;

public final class EmptyResumables {
   public static final com.galleza.lovepiggy.Resumable<com.galleza.lovepiggy.UnitValue>[] EMPTY = new com.galleza.lovepiggy.Resumable[0];
}
