/*
 * Null-or-empty check for arrays and a plain null check.
 */
package com.galleza.lovepiggy;

public class CheckUtils {

  public static boolean isEmpty(Object[] objects) {
    return objects == null || objects.length == 0;
  }

  public static boolean isNull(Object object) {
    return object == null;
  }
}
