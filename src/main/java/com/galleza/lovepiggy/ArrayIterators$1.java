package com.galleza.lovepiggy;

public class ArrayIterators$1 {

    /**
     * All three hooks are empty, so calling them has no effect.
     */
    public static void onStart(int i) {
    }

    public static void onStop(int i) {
    }

    public static void onReset(int i) {
    }
}
