/*
 * Delays by passing a millisecond count and a wrapped continuation to a dispatcher taken from that
 * continuation's context, falling back to a default dispatcher when the context holds none.
 */
package com.galleza.lovepiggy;

public final class DelayUtils {
   public static final Object delay(long timeMillis, CardView$1<? super ArchTaskExecutor$2> continuation) {
      // Zero or negative delays return ArchTaskExecutor$2.INSTANCE at once, without building or
      // scheduling anything.
      if(timeMillis <= 0L) {
         return ArchTaskExecutor$2.INSTANCE;
      } else {
         addConstraint cont = new addConstraint<>(CardViewApi17Impl.INotificationSideChannel(continuation), 1);
         cont.asInterface();
         // At Long.MAX_VALUE nothing is handed to the dispatcher.
         if(timeMillis < Long.MAX_VALUE) {
            getDispatcher(cont.getContext()).cancelAll(timeMillis, cont);
         }

         Object result = cont.INotificationSideChannel();
         if(result == CardViewApi17Impl.GiftWishUploadImageAdapter$GiftWishAddImageViewHolder()) {
            setBackgroundColor.INotificationSideChannel(continuation);
         }

         return result;
      }
   }

   public static final getUniqueName getDispatcher(setMinWidthHeightInternal context) {
      // A context element of the wrong type counts as absent, so acquire.cancel() is used instead.
      setMinWidthHeightInternal.cancel element = context.get(setRadius.cancelAll_3);
      getUniqueName dispatcher = (getUniqueName) (!(element instanceof getUniqueName) ? null : element);
      return dispatcher != null?dispatcher:acquire.cancel();
   }

   public static final long toDelayNanos(double value) {
      // Returns 0 unless the comparison result is positive.
      return acquireSolverVariable.INotificationSideChannel(value, acquireSolverVariable.INotificationSideChannel.GiftWishUploadImageAdapter$GiftWishAddImageViewHolder()) > 0?evictAll.cancel(acquireSolverVariable.INotificationSideChannel$Default(value), 1L):0L;
   }
}
