/*
 * Declares a delay capability that resumes a continuation after a given time, or runs a block
 * after a timeout. DefaultImpl.invokeOnTimeout ignores the receiver and forwards to the shared
 * default delay.
 */
package com.galleza.lovepiggy;

public interface Delay {
  void scheduleResumeAfterDelay(long timeMillis, Continuation<? super UnitValue> continuation);

  DisposableHandle invokeOnTimeout(long timeMillis, Runnable block, CoroutineContext context);

  public static final class DefaultImpl {
    public static DisposableHandle invokeOnTimeout(Delay $this, long timeMillis, Runnable block, CoroutineContext context) {
      return DefaultDelayHolder.get().invokeOnTimeout(timeMillis, block, context);
    }
  }
}
