/*
 * Holds two shared IntValue constants, one for 0 and one for 1.
 */
package com.galleza.lovepiggy;

public final class DefaultValues {
    public static final IntValue FIRST = IntValue.of(0);
    public static final IntValue SECOND = IntValue.of(1);
}
