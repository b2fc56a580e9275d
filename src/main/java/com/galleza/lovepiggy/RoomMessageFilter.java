package com.galleza.lovepiggy;

import android.text.TextUtils;

import org.json.JSONObject;

/**
 * Keeps the room downlink messages of the room the user is in: a message naming another room
 * ("liveid") is dropped.
 */
public final class RoomMessageFilter {
    private RoomMessageFilter() {
    }

    public static boolean accept(JSONObject message, String roomId) {
        if (message == null) {
            return false;
        }
        String liveId = message.optString("liveid");
        return TextUtils.isEmpty(liveId) || TextUtils.equals(liveId, roomId);
    }
}
