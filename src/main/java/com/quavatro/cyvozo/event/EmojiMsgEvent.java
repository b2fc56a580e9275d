package com.quavatro.cyvozo.event;

import com.quavatro.cyvozo.render.EmojiEntity;

/**
 * An emoji sent in the room, to play over the sender's seat.
 */
public class EmojiMsgEvent {
    public final EmojiEntity entity;

    public EmojiMsgEvent(EmojiEntity entity) {
        this.entity = entity;
    }
}
