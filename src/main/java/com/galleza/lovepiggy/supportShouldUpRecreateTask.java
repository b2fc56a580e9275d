package com.galleza.lovepiggy;

import com.quavatro.cyvozo.logger.IKLog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Mic (link) operations a room manager sends on a user from the user's settings sheet: hang up the
 * user's link, and hold (hug) the user onto a mic. Each goes as a channel message of the room.
 */
public class supportShouldUpRecreateTask {

    private static final String TAG = "RoomMicOperation";

    /**
     * Hangs up the link of user uid on seat slt of room liveId.
     */
    public void INotificationSideChannel(int uid, String liveId, int slt) {
        JSONObject obj = new JSONObject();
        try {
            obj.put("b", CommonUiUtils.buildEventJson("", "c.hem"));
            obj.put("liveid", liveId);
            obj.put("uid", uid);
            obj.put("slt", slt);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        IKLog.d(TAG, "cut link: " + obj, new Object[0]);
        RoomConnection.send(Commands.CHANNEL_MESSAGE, obj);
    }

    /**
     * Holds user uid onto seat toSlt of room liveId; -1 leaves the seat to the server.
     */
    public void GiftWishUploadImageAdapter$GiftWishAddImageViewHolder(int uid, int toSlt, String liveId) {
        JSONObject obj = new JSONObject();
        try {
            obj.put("b", CommonUiUtils.buildEventJson("", "c.hhu"));
            obj.put("liveid", liveId);
            // Passing -1 leaves "to_slt" out of the request entirely rather than sending -1.
            if (toSlt != -1) {
                obj.put("to_slt", toSlt);
            }
            obj.put("hold_uid", uid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        IKLog.d(TAG, "hold mic: " + obj, new Object[0]);
        RoomConnection.send(Commands.CHANNEL_MESSAGE, obj);
    }
}
