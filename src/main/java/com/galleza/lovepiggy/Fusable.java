/*
 * Declares a fuse operation that takes a context, a capacity and an overflow policy, with a static
 * helper that fills in omitted arguments.
 */
package com.galleza.lovepiggy;

import kotlin.coroutines.EmptyCoroutineContext;

import kotlinx.coroutines.channels.BufferOverflow;

public interface Fusable<T> extends FlowStream<T> {
   FlowStream<T> fuse(ExecutionContext context, int capacity, BufferOverflow onBufferOverflow);

   public static final class DefaultImpls {
      public static FlowStream fuse$default(Fusable fusable, ExecutionContext context, int capacity, BufferOverflow onBufferOverflow, int defaultsMask, Object handler) {
         if (handler != null) {
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: fuse");
         } else {
            // Each mask bit marks an omitted argument. With mask 6, the given context is kept,
            // capacity becomes -3 and the policy becomes SUSPEND.
            if ((defaultsMask & 1) != 0) {
               context = EmptyCoroutineContext.INSTANCE;
            }

            if ((defaultsMask & 2) != 0) {
               capacity = -3;
            }

            if ((defaultsMask & 4) != 0) {
               onBufferOverflow = BufferOverflow.SUSPEND;
            }

            return fusable.fuse(context, capacity, onBufferOverflow);
         }
      }
   }
}
