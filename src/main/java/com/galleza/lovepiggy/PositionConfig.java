/*
 * Holds two mutable public statics: an alpha of 0xff and an offset of 0.
 */
package com.galleza.lovepiggy;

public class PositionConfig {
    public static int defaultAlpha = 0xff;
    public static int offset = 0;
}
