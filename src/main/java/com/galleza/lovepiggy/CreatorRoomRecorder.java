package com.galleza.lovepiggy;

import android.text.TextUtils;

/**
 * Remembers, per user, the ids of the rooms the user entered as their creator (newest first, at
 * most MAX_ROOMS).
 */
public final class CreatorRoomRecorder {

    private static final int MAX_ROOMS = 20;
    private static final String KEY = "creator_room_ids_";
    private static final CreatorRoomRecorder INSTANCE = new CreatorRoomRecorder();

    private CreatorRoomRecorder() {
    }

    public static CreatorRoomRecorder getInstance() {
        return INSTANCE;
    }

    public void record(String liveId) {
        if (TextUtils.isEmpty(liveId)) {
            return;
        }
        String key = KEY + UserSession.getInstance().getUid();
        String stored = PreferenceStore.getInstance().getString(key, "");
        StringBuilder ids = new StringBuilder(liveId);
        int count = 1;
        for (String id : TextUtils.split(stored, ",")) {
            if (count >= MAX_ROOMS) {
                break;
            }
            if (!id.isEmpty() && !id.equals(liveId)) {
                ids.append(',').append(id);
                count++;
            }
        }
        PreferenceStore.getInstance().putString(key, ids.toString()).apply();
    }
}
