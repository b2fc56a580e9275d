/*
 * Generic single-method interface whose build() produces an instance of T.
 */
package com.galleza.lovepiggy;

public interface MediaDescriptionCompatApi23$Builder<T> {
  T build();
}
