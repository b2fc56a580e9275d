package com.quavatro.cyvozo.business.imchat.entity;

import com.quavatro.cyvozo.base.utils.ProguardKeep;

import java.util.List;

/** One page of a chat thread's history as the server sends it. */
public class IMChatMessageResult implements ProguardKeep {
    public List<IMChatMessageAidEntity> messages;
}
