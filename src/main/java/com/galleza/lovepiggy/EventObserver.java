/*
 * Callback contract for a subscription handle, an error, or completion.
 */
package com.galleza.lovepiggy;

public interface EventObserver {
  void onSubscribe(SubscriptionHandle smtEvent);
  void onError(Throwable v);
  void onComplete();
}
