/*
 * Provides the main-thread scheduler, a HandlerScheduler on the main looper created lazily through
 * Holder, and passes it through SchedulerHooks both when first set up and on every get call.
 */
package com.galleza.lovepiggy;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Callable;

public final class MainThreadSchedulers {

  @SuppressWarnings("unchecked")
  private static final Scheduler cancelledValue
      = SchedulerHooks.initMainThreadScheduler(new Callable<Scheduler>() {
    @Override
    public Scheduler call() throws Exception {
      return Holder.INSTANCE;
    }
  });

  public static Scheduler get() {
    return SchedulerHooks.onMainThreadScheduler(cancelledValue);
  }

  // Lazily creates the scheduler backed by the main looper.
  static final class Holder {
    static final Scheduler INSTANCE = new HandlerScheduler(
        new Handler(Looper.getMainLooper()), false
    );
  }
}
