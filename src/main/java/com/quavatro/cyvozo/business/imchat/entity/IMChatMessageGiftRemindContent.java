package com.quavatro.cyvozo.business.imchat.entity;

import com.quavatro.cyvozo.base.utils.ProguardKeep;

/** Gift-reminder part of a chat message (type 99). */
public class IMChatMessageGiftRemindContent implements ProguardKeep {
    public String content;
}
