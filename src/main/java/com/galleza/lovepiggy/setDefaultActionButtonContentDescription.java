package com.galleza.lovepiggy;

/**
 * Assertion helpers that only check when assertions are enabled.
 */
public class setDefaultActionButtonContentDescription {

    /**
     * Read once at class load, so later changes to its source have no effect here.
     */
    public static final boolean assertionsEnabled = ApplicationContextHolder.isDebuggable();

    /**
     * Assert that an expression is true.
     * @param exp  An expression that must be {@code true}.
     * @throws AssertionError if {@code exp} is {@code false}
     */
    public static void checkValid(boolean exp){
        // When disabled, exp is still evaluated by the caller but never checked.
        if (assertionsEnabled && !exp){
            throw new AssertionError();
        }
    }

    /**
     * Assert that an expression is true.
     * @param exp  An expression that must be {@code true}.
     * @throws AssertionError if {@code exp} is {@code false}
     */
    public static void checkValidAgain(boolean exp){
        if (assertionsEnabled && !exp){
            throw new AssertionError();
        }
    }
}
