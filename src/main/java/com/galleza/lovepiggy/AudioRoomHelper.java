package com.galleza.lovepiggy;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

/**
 * Joining an audio room from a link: the callback gets the room to enter on the main thread. A
 * link without a room id joins nothing.
 */
public final class AudioRoomHelper {

    public interface JoinCallback {
        void onJoined(String roomId);
    }

    private AudioRoomHelper() {
    }

    /**
     * @param roomId the room of the link
     * @param userId the user the link names in that room, or -1; entering is the same for both
     */
    public static void joinRoom(final JoinCallback callback, final String roomId, int userId) {
        if (callback == null || TextUtils.isEmpty(roomId)) {
            return;
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            callback.onJoined(roomId);
        } else {
            new Handler(Looper.getMainLooper()).post(() -> callback.onJoined(roomId));
        }
    }
}
