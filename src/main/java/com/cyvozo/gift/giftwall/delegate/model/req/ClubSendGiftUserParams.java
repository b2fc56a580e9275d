package com.cyvozo.gift.giftwall.delegate.model.req;

import java.io.Serializable;

/** One receiver of a multi-seat gift: the user and the seat (dis_slt; -1 is the room creator). */
public class ClubSendGiftUserParams implements Serializable {
    public int uid;

    public int pos;

    public ClubSendGiftUserParams(int uid, int pos) {
        this.uid = uid;
        this.pos = pos;
    }
}
