package com.quavatro.cyvozo.business.imchat.entity;

import com.quavatro.cyvozo.base.utils.ProguardKeep;

/** Business-card part of a chat message (the peer's user card). */
public class IMChatMessageBusinessCardContent implements ProguardKeep {
}
