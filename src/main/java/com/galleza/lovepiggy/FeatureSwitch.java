/*
 * Process-wide mutable flag shared by all callers, false until someone sets it.
 */
package com.galleza.lovepiggy;

public class FeatureSwitch {
    public static boolean enabled;
}
