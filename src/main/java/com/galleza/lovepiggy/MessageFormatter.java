package com.galleza.lovepiggy;

import com.ralmevia.chatdata.entity.IChatMessage;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Writes a message as the last_msg JSON of its conversation: content (the message's own content
 * JSON), create_time in milliseconds, is_sender, status, type and delete_flag, which
 * IMChatContactEntity.getLast_msg_bean reads back.
 */
public final class MessageFormatter {

    private MessageFormatter() {
    }

    public static String format(IChatMessage message) {
        if (message == null) {
            return "";
        }
        JSONObject json = new JSONObject();
        try {
            json.put("content", message.getContent());
            json.put("create_time", message.getCreate_time());
            json.put("is_sender", message.getIs_sender());
            json.put("status", message.getStatus());
            json.put("type", message.getType());
            json.put("delete_flag", message.getDelete_flag());
        } catch (JSONException e) {
            return "";
        }
        return json.toString();
    }
}
