package com.cyvozo.gift.giftwall.delegate.model.req;

import java.io.Serializable;

/**
 * Where a gift goes in a room: the receiver (rcv), the mic link and seat it sits on, and whether
 * the receiver is the host. type 0 sends buz_id 1200.
 */
public class ReqExtraParam implements Serializable {
    public int type;

    public boolean isHost;

    public String link_id;

    public int link_num;

    public int link_dis_slt;

    public int rcv;

    public ReqExtraParam(int type) {
        this.type = type;
    }
}
