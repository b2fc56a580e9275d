/*
 * Static precondition helpers: checkNotNull returns its argument or throws NullPointerException,
 * and checkArgument throws IllegalArgumentException when false.
 */
package com.galleza.lovepiggy;

import java.util.Objects;

public final class MediaDescriptionCompatApi23 {
  public static <T> T checkNotNull(T reference) {
    return Objects.requireNonNull(reference);
  }

  public static void checkArgument(boolean expression) {

    if (!expression) {
      throw new IllegalArgumentException();
    }

  }
}
