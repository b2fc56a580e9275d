package com.galleza.lovepiggy;

/**
 * Asks the contributor portraits of a profile to reset to their empty state.
 */
public class ResetPortraitEvent {
    private final boolean reset;

    public ResetPortraitEvent(boolean reset) {
        this.reset = reset;
    }

    public boolean shouldReset() {
        return reset;
    }
}
