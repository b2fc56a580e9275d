package com.cyvozo.gift.giftwall.delegate.model.req;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A gift sent to several seat users at once: the receivers (rcv_info) and the send type (sg_type).
 */
public class ClubSendGiftParams implements Serializable {
    public int sg_type;
    public ArrayList<ClubSendGiftUserParams> rcv_info;
}
