package com.galleza.lovepiggy;

import com.quavatro.cyvozo.mechanism.track.codegen.TrackMyWalletClick;
import com.quavatro.cyvozo.tracker.Trackers;

/**
 * Tracks taps on the wallet entry of the "my" page.
 */
public final class WalletTracker {

    private WalletTracker() {
    }

    public static void trackClick() {
        Trackers.getInstance().sendTrackData(new TrackMyWalletClick());
    }
}
