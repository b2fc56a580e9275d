/*
 * Defines a fixed set of tab animation constants, each pairing a code with an animated flag and a
 * second flag. VALUES lists them in code order, so VALUES[code] gives the constant with that code,
 * e.g. VALUES[2] is SCROLL. The private constructor allows no other instances.
 */
package com.galleza.lovepiggy;

public class TabAnimation {
  public static final TabAnimation NONE = new TabAnimation(0, true, false);
  @Deprecated public static final TabAnimation LEGACY = new TabAnimation(1, true, true);
  public static final TabAnimation SCROLL = new TabAnimation(2, false, false);
  public static final TabAnimation SMOOTH = new TabAnimation(3, true, false);
  public static final TabAnimation INSTANT = new TabAnimation(4, true, false);
  public static final TabAnimation[] VALUES = {NONE, LEGACY, SCROLL, SMOOTH, INSTANT};

  public final int code;

  public final boolean animated;

  public final boolean flag;

  private TabAnimation(int code, boolean animated, boolean flag) {
    this.code = code;
    this.animated = animated;
    this.flag = flag;
  }
}
