/*
 * Reports its buffer as always empty and always full at once, so the base channel works as if it
 * has no room to hold any element. The four checks are final and constant true.
 */
package com.galleza.lovepiggy;

public class NoBufferChannel<E> extends com.galleza.lovepiggy.ChannelBase<E> {
   public NoBufferChannel(com.galleza.lovepiggy.Mapper<? super E, com.galleza.lovepiggy.UnitValue> andThen) {
      super(andThen);
   }

   @Override
   protected final boolean isBufferAlwaysEmpty() {
      return true;
   }

   @Override
   protected final boolean isBufferEmpty() {
      return true;
   }

   @Override
   protected final boolean isBufferAlwaysFull() {
      return true;
   }

   @Override
   protected final boolean isBufferFull() {
      return true;
   }
}
