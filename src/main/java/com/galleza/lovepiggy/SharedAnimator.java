/*
 * Eager singleton of AnimatorKt; the private constructor makes getInstance the only way to reach
 * it.
 */
package com.galleza.lovepiggy;

final class SharedAnimator extends AnimatorKt {
    private static final SharedAnimator instance = new SharedAnimator();

    private SharedAnimator() {
    }

    public static AnimatorKt getInstance() {
        return instance;
    }
}
