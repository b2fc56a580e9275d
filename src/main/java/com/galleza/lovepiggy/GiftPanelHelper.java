package com.galleza.lovepiggy;

import com.quavatro.cyvozo.mechanism.track.codegen.TrackGiftBoardShow;
import com.quavatro.cyvozo.tracker.Trackers;

/**
 * The gift panel of the private chat: its opening is reported (gift board shown, in the chat).
 */
public final class GiftPanelHelper {

    private GiftPanelHelper() {
    }

    public static void onPanelOpen() {
        TrackGiftBoardShow track = new TrackGiftBoardShow();
        track.board_type = "gift";
        track.location = "mess";
        Trackers.getInstance().sendTrackData(track);
    }
}
