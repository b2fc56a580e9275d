package com.galleza.lovepiggy;

import com.quavatro.cyvozo.logger.IKLog;
import com.quavatro.cyvozo.req.EmojiResourceModel;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends the emojis picked on the room's emoji wall to the room ("c.bq"); the room hands the emoji
 * back as a "bq" public message, and a failed send comes back as EmojiSendFailEvent.
 */
public final class EmojiRepository {
    private static final EmojiRepository INSTANCE = new EmojiRepository();

    private EmojiRepository() {
    }

    public static EmojiRepository getInstance() {
        return INSTANCE;
    }

    public void addEmoji(EmojiResourceModel model) {
        if (model == null) {
            return;
        }
        JSONObject json = new JSONObject();
        try {
            json.put("b", CommonUiUtils.buildEventJson("", "c.bq"));
            json.put("tp", "bq");
            json.put("id", model.id);
        } catch (JSONException e) {
            IKLog.d("EmojiRepository", "emoji json: " + e);
        }
        RoomConnection.send(Commands.SEND_CHAT, json);
    }
}
