package com.galleza.lovepiggy;

public class FeatureFlag {
    /**
     * Disabled by default; the no-argument constructor keeps it false.
     */
    public boolean enabled = false;

    public FeatureFlag() {
    }

    public FeatureFlag(boolean enabled) {
        this.enabled = enabled;
    }
}
