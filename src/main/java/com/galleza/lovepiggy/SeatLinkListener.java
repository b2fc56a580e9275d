package com.galleza.lovepiggy;

import com.quavatro.cyvozo.render.EmojiEntity;

/**
 * The room screen seen from the seats of a club room: an emoji sent by a seat user is shown on
 * that user's seat.
 */
public interface SeatLinkListener {

    void showEmoji(EmojiEntity emojiEntity);
}
