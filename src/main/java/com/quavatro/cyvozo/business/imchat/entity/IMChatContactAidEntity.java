package com.quavatro.cyvozo.business.imchat.entity;

import com.google.gson.JsonElement;
import com.quavatro.cyvozo.base.utils.ProguardKeep;

/**
 * A contact as the server sends it in the conversation list; IMChatContactEntity.setValue turns
 * it into the stored form (last_msg and contact_user are kept as JSON there).
 */
public class IMChatContactAidEntity implements ProguardKeep {
    public int peer_id;
    public long last_msg_id;
    public int unread_count;
    public long version_id;
    public long update_time;
    public int contact_type;
    public JsonElement last_msg;
    public JsonElement contact_user;
    public int del_status;
    public int unread_gift_count;
    public long sort_key;
    public int top_weight;
}
