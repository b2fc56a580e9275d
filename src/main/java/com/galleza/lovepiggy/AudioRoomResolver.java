package com.galleza.lovepiggy;

import android.text.TextUtils;

/**
 * Finds the audio room a push link points at: the room of the link's audio live id (the hosting
 * user rides along for the room page). Nothing is resolved without an id.
 */
public final class AudioRoomResolver {

    public interface Callback {
        void onResolved(String roomId);
    }

    private AudioRoomResolver() {
    }

    public static void resolve(Callback callback, String audioLiveId, int audioUser) {
        if (callback == null || TextUtils.isEmpty(audioLiveId)) {
            return;
        }
        callback.onResolved(audioLiveId);
    }
}
