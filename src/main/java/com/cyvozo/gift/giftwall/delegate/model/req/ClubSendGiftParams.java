package com.cyvozo.gift.giftwall.delegate.model.req;

import java.io.Serializable;
import java.util.List;

/** The receivers of a gift sent to several seats at once, and the kind of send (sg_type). */
public class ClubSendGiftParams implements Serializable {
    public int sg_type;

    public List<ClubSendGiftUserParams> rcv_info;
}
