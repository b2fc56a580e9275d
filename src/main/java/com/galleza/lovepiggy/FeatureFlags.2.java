package com.galleza.lovepiggy;

public class FeatureFlags {

    private static FeatureFlags instance;

    private FeatureFlags(){}

    /**
     * Starts disabled until setEnabled(true) is called.
     */
    private boolean enabled = false;

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    static class Holder {
        private static final FeatureFlags INSTANCE = new FeatureFlags();
    }

    /**
     * instance is never assigned in this class, so this always returns Holder.INSTANCE. That
     * instance is created on first use.
     */
    public static FeatureFlags getInstance() {
        if (instance == null) {
            return Holder.INSTANCE;
        }
        return instance;
    }
}
