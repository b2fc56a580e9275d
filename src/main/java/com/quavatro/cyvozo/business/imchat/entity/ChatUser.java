package com.quavatro.cyvozo.business.imchat.entity;

import com.quavatro.cyvozo.base.utils.ProguardKeep;

/** The sender of a chat message as the chat page shows it; id is the user's uid as text. */
public class ChatUser implements ProguardKeep {
    private String id;

    public ChatUser() {
    }

    public ChatUser(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }
}
