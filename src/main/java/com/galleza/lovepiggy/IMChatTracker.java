package com.galleza.lovepiggy;

import com.quavatro.cyvozo.mechanism.track.codegen.TrackMessAction;
import com.quavatro.cyvozo.tracker.Trackers;

/**
 * Tracking of the private chat page: a text message was sent to the peer.
 */
public final class IMChatTracker {

    private IMChatTracker() {
    }

    /** A text message was sent to peerUid (the "mess_action" event). */
    public static void onTextSent(String peerUid) {
        Trackers.getInstance().sendTrackData(new TrackMessAction());
    }
}
