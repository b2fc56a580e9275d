package com.quavatro.cyvozo.business.imchat.entity;

import com.quavatro.cyvozo.base.utils.ProguardKeep;

/** The last message of a conversation, as the list row shows it. */
public class IMChatContentLastMsg implements ProguardKeep {
    public IMChatContent content;
    public int status;
    public int is_sender;
    public int type;
    public int create_time;
    public int delete_flag;
}
