package com.galleza.lovepiggy;

import com.quavatro.cyvozo.business.commercial.launcher.CyvozoLauncher;

/**
 * The launch screen's shared flags.
 */
public final class LauncherState {

    private LauncherState() {
    }

    /**
     * Back to the state of a fresh launch: jump on automatically, no flash click yet.
     */
    public static void reset() {
        CyvozoLauncher.autoJump = true;
        CyvozoLauncher.lastFlashClickTime = 0L;
    }
}
