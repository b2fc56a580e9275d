/*
 * Wraps one mutable public boolean, which stays false unless a value is passed to the constructor.
 */
package com.galleza.lovepiggy;

public class EnabledFlag {
    public boolean enabled;

    public EnabledFlag() {
    }

    public EnabledFlag(boolean enabled) {
        this.enabled = enabled;
    }
}
