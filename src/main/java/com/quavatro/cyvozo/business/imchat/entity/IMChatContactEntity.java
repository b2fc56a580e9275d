/*
 * Moves contact records between an intermediate aid entity and the chat data ChatContact, which
 * holds the last message and contact user as JSON strings. setValue copies an aid entity in and
 * serializes those two objects. The static helpers parse them back out of any IChatContact. The
 * last-message parse converts the fields whose stored form differs from IMChatContentLastMsg on
 * their own, and falls back to parsing the whole string.
 */
package com.quavatro.cyvozo.business.imchat.entity;

import com.galleza.lovepiggy.JsonUtils;
import com.ralmevia.chatdata.entity.ChatContact;
import com.ralmevia.chatdata.entity.IChatContact;
import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.cyvozo.common.plugin.model.UserModel;

import org.json.JSONException;
import org.json.JSONObject;

/******************************************************************************
 * <p>
 * 聊天联系人数据
 * <p>
 */
public class IMChatContactEntity extends ChatContact implements ProguardKeep {

    public IMChatContactEntity() {}

    /**
     * Some names differ between the two sides: last_msg_id goes to last_msgid and del_status to
     * delete_flag.
     */
    public void setValue(IMChatContactAidEntity entity) {
        this.peer_id = entity.peer_id;
        this.last_msgid = entity.last_msg_id;
        this.unread_count = entity.unread_count;
        this.version_id = entity.version_id;
        this.update_time = entity.update_time;
        this.contact_type = entity.contact_type;
        this.last_msg = JsonUtils.toJson(entity.last_msg);
        this.contact_user = JsonUtils.toJson(entity.contact_user);
        this.delete_flag = entity.del_status;
        this.unread_gift_count = entity.unread_gift_count;
        this.sort_key = entity.sort_key;
        this.top_weight = entity.top_weight;
    }

    /**
     * Returns null when the contact has no user JSON; otherwise it returns whatever JsonUtils
     * yields for that text.
     */
    public static UserModel getContact_user_bean(IChatContact contact) {
        UserModel youMessageUser = null;
        if (contact.getContact_user() != null) {
            youMessageUser = JsonUtils.fromJson(contact.getContact_user(), UserModel.class);
        }
        return youMessageUser;
    }
    public static IMChatContentLastMsg getLast_msg_bean(IChatContact contact) {
        IMChatContentLastMsg lastMsg = null;
        if (contact.getLast_msg() != null) {
            try {
                String content;
                long create_time;
                int is_sender;

                // content, create_time and is_sender are read and removed first, so the remaining
                // JSON maps straight onto IMChatContentLastMsg.
                JSONObject jo = new JSONObject(contact.getLast_msg());
                // optString also returns the JSON text of a nested object, so content is parsed
                // separately into IMChatContent below; a missing key gives an empty string.
                content = jo.optString("content");
                jo.remove("content");
                create_time = jo.optLong("create_time");
                jo.remove("create_time");
                // The stored boolean becomes 1 or 0, and a missing key counts as 0.
                is_sender = jo.optBoolean("is_sender") == true ? 1 : 0;
                jo.remove("is_sender");
                lastMsg = JsonUtils.fromJson(jo.toString(), IMChatContentLastMsg.class);
                if (lastMsg != null) {
                    lastMsg.content = JsonUtils.fromJson(content, IMChatContent.class);
                    // create_time is stored in milliseconds and kept in seconds: 1700000000123
                    // becomes 1700000000.
                    lastMsg.create_time = (int) (create_time / 1000);
                    lastMsg.is_sender = is_sender;
                    // A delete_flag of 2 forces status to 2.
                    if (lastMsg.delete_flag == 2) {
                        lastMsg.status = 2;
                    }
                }
            } catch (JSONException e) {
            }
        }

        // Reached when the JSON was malformed or the stripped-down parse returned null.
        if (lastMsg == null && contact.getLast_msg() != null) {
            //拆分解析失败时，按原始字符串整体解析
            lastMsg = JsonUtils.fromJson(contact.getLast_msg(), IMChatContentLastMsg.class);
        }

        return lastMsg;
    }
    /**
     * Parses the same contact user JSON as getContact_user_bean, but into IMChatUserEntity.
     */
    public static IMChatUserEntity getChat_user_bean(IChatContact contact) {
        IMChatUserEntity youMessageUser = null;
        if (contact.getContact_user() != null) {
            youMessageUser = JsonUtils.fromJson(contact.getContact_user(), IMChatUserEntity.class);
        }
        return youMessageUser;
    }
}
