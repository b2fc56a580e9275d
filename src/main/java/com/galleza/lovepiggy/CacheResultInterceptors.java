/*
 * Keeps a lock-guarded list of interceptors that each rewrite a CacheResult in turn;
 * applyInterceptors copies the list under the lock, then runs the chain outside it, feeding each
 * interceptor's output to the next.
 */
package com.galleza.lovepiggy;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class CacheResultInterceptors {

  public interface Interceptor {
    @androidx.annotation.NonNull
    CacheResult intercept(@androidx.annotation.NonNull CacheResult holder);
  }

  private static final Object LOCK = new Object();

  private static final List<Interceptor> interceptors = new ArrayList<>();

  public static CacheResult applyInterceptors(@androidx.annotation.NonNull CacheResult base) {
    Interceptor[] list;
    synchronized (LOCK) {
      if (interceptors.isEmpty()) {
        // With no interceptors, the same object comes back untouched.
        return base;
      }
      list = interceptors.toArray(new Interceptor[interceptors.size()]);
    }

    for (Interceptor channel : Arrays.asList(list)) {
      base = channel.intercept(base);
    }
    return base;
  }
}
