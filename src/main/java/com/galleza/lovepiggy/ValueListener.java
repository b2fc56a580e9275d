/*
 * Callback that receives one value of type T through onValue.
 */
package com.galleza.lovepiggy;

public interface ValueListener<T> {
  void onValue(T value);
}
