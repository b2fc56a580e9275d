/*
 * Gathers helpers for value states. It offers two shared marker symbols, wrapping an initial value
 * into a state, a lock-free add on an integer state, and a choice of whether a state source needs
 * an extra fused buffer.
 */
package com.galleza.lovepiggy;

import kotlinx.coroutines.channels.BufferOverflow;

public final class StateFlowSupport {
   /**
    * Each accessor returns this one shared instance on every call.
    */
   private static final com.galleza.lovepiggy.Symbol NONE = new com.galleza.lovepiggy.Symbol("NONE");
   private static final com.galleza.lovepiggy.Symbol PENDING = new com.galleza.lovepiggy.Symbol("PENDING");

   public static final com.galleza.lovepiggy.Symbol pending() {
      return PENDING;
   }

   public static final com.galleza.lovepiggy.Symbol none() {
      return NONE;
   }

   public static final <T> com.galleza.lovepiggy.ValueState<T> wrap(T value) {
      // a null value is stored as a marker object
      Object initial = value == null ? com.galleza.lovepiggy.NullValue.MARKER : value;

      return (com.galleza.lovepiggy.ValueState)(new com.galleza.lovepiggy.ValueStateImpl(initial));
   }

   /**
    * Reads the value and tries to swap it for value plus delta. If another thread changed the
    * value in between, the loop retries. For example, with value 3 and delta 2 it swaps 3 for 5.
    * The sum is plain int addition, so it wraps on overflow.
    */
   public static final void addToCounter(com.galleza.lovepiggy.ValueState<Integer> state, int value) {
      int current;
      do {
         current = ((Number)state.getValue()).intValue();
      } while(!state.compareAndSet(Integer.valueOf(current), Integer.valueOf(current + value)));

   }

   public static final <T> com.galleza.lovepiggy.FusibleFlow<T> buffer(com.galleza.lovepiggy.StateSource<? extends T> source, com.galleza.lovepiggy.ExecutionContext context, int capacity, BufferOverflow onBufferOverflow) {
      // Capacity -1 is rejected only when the assertions flag is on. Otherwise it simply reaches
      // the check below.
      if(com.galleza.lovepiggy.DebugFlags.assertionsEnabled() && capacity == -1) {
         throw new java.lang.AssertionError();
      }

      // capacities 0..1 and -2 with DROP_OLDEST need no extra buffering
      return (capacity < 0 || capacity > 1) && capacity != -2 || onBufferOverflow != BufferOverflow.DROP_OLDEST?com.galleza.lovepiggy.FlowFusion.fuse(source, context, capacity, onBufferOverflow):(com.galleza.lovepiggy.FusibleFlow)source;
   }
}
