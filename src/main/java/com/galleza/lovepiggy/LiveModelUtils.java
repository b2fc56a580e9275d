package com.galleza.lovepiggy;

import com.quavatro.cyvozo.common.plugin.model.LiveModel;

/**
 * Room facts read from a LiveModel.
 */
public final class LiveModelUtils {

    private LiveModelUtils() {
    }

    /**
     * The room type sent with a gift: LiveModel.AUDIO_CLUB_ROOM_ID for an audio club,
     * LiveModel.AUDIO_ROOM_ID for any other room, 0 without a room.
     */
    public static int getRoomType(LiveModel liveModel) {
        if (liveModel == null) {
            return 0;
        }
        return liveModel.isAudioClub() ? LiveModel.AUDIO_CLUB_ROOM_ID : LiveModel.AUDIO_ROOM_ID;
    }
}
