package com.quavatro.cyvozo.business.imchat.entity;

import com.quavatro.cyvozo.base.utils.ProguardKeep;

import java.util.List;

/** One page of the conversation list (`v2/message/list`) and the version to ask for next. */
public class IMChatContactResult implements ProguardKeep {
    public List<IMChatContactAidEntity> chats;
    public long next_version_id;
}
