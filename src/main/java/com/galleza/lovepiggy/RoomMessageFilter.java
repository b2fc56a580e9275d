/*
 * Checks a room message's room id, taken from the top level or its "b" header, against the current
 * room.
 */
package com.galleza.lovepiggy;

import android.text.TextUtils;

import org.json.JSONObject;

/**
 * 房间消息过滤：消息带房间号（"liveid"，或消息头 "b" 里的 "liveid"）时，只接受当前房间的；不带房间号的消息都接受。
 */
public final class RoomMessageFilter {

    private RoomMessageFilter() {
    }

    public static boolean accept(JSONObject message, String roomId) {
        String messageRoom = message.optString("liveid");
        if (TextUtils.isEmpty(messageRoom)) {
            JSONObject header = message.optJSONObject("b");
            messageRoom = header == null ? "" : header.optString("liveid");
        }
        // Example: "7" against roomId "8" is dropped, while a message with no room id passes.
        return TextUtils.isEmpty(messageRoom) || TextUtils.equals(messageRoom, roomId);
    }
}
