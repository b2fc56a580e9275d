package com.cyvozo.gift.giftwall.delegate.model.req;

import java.io.Serializable;

/**
 * Where a room gift goes when it is not a multi-seat gift: the receiver (rcv), whether it is the
 * host, the receiver's seat (link_dis_slt) and link (link_id, link_num); type 0 is a room gift.
 */
public class ReqExtraParam implements Serializable {
    public int type;
    public boolean isHost;
    public int rcv;
    public int link_dis_slt;
    public int link_num;
    public String link_id;

    public ReqExtraParam(int type) {
        this.type = type;
    }
}
