/*
 * Wraps a boolean that is fixed at construction and only readable afterwards.
 */
package com.galleza.lovepiggy;

public class EnabledState {
    private boolean enabled;

    public EnabledState(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return this.enabled;
    }

}
