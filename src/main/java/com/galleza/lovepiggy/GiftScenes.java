package com.galleza.lovepiggy;

/**
 * Maps a gift wall scene key (the Builder's from, e.g. "gift_wall_audio") to the bz_type the
 * gift requests carry: 1 for a live room, 2 for a private chat.
 */
public final class GiftScenes {
    public static final int BIZ_ROOM = 1;
    public static final int BIZ_CHAT = 2;

    private GiftScenes() {
    }

    public static int getBizType(String scene) {
        if ("gift_wall_chat".equals(scene)) {
            return BIZ_CHAT;
        }
        return BIZ_ROOM;
    }
}
