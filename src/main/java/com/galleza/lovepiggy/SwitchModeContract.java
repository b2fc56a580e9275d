package com.galleza.lovepiggy;

/** Switching the mode (template) of the current room. */
public final class SwitchModeContract {
    private SwitchModeContract() {
    }

    /** Told whether the switch succeeded. */
    public interface Callback {
        void onSwitchResult(boolean isSucc);
    }
}
