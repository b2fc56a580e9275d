package com.quavatro.cyvozo.business.imchat.entity;

import com.quavatro.cyvozo.base.utils.ProguardKeep;

/**
 * A message as the server sends it; IMChatMessageEntity.setValue turns it into the stored form
 * (the content is stored encoded).
 */
public class IMChatMessageAidEntity implements ProguardKeep {
    public int peer_id;
    public long msgid;
    public int type;
    public int status;
    public int is_sender;
    public long create_time;
    public long update_time;
    public IMChatContent content;
    public long seq_id;
    public long version_id;
    public int has_read;
    public long sort_key;
    public int delete_flag;
}
