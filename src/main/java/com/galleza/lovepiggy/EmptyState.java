/*
 * Wraps one value in an immutable holder that prints as Empty[value].
 */
package com.galleza.lovepiggy;

final class EmptyState {
   public final Object value;

   public EmptyState(Object value) {
      this.value = value;
   }

   @Override
   public String toString() {
      return "Empty[" + this.value + "]";
   }
}
