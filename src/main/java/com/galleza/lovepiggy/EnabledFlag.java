package com.galleza.lovepiggy;

/**
 * Mutable holder for one boolean that any code holding it can change.
 */
public class EnabledFlag {
    public boolean enabled;

    public EnabledFlag(boolean enabled) {
        this.enabled = enabled;
    }
}
