package com.quavatro.cyvozo.business.imchat.entity;

import com.quavatro.cyvozo.base.utils.ProguardKeep;

/** Text part of a chat message (type 1). */
public class IMChatMessageTextContent implements ProguardKeep {
    public String content;
}
