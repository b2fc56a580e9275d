package com.cyvozo.gift.giftwall.delegate.model.req;

import com.quavatro.cyvozo.common.plugin.model.PrivilegeModel;

import java.io.Serializable;

/**
 * The end of a combo (c.gc): the gift, its combo code, and the receivers as in the send (club
 * receivers, or the link of one receiver, or only a buz_id).
 */
public class ReqContinueGiftEndParam implements Serializable {
    public int gift_id;

    public String combo_code;

    public int buz_id;

    public ReqExtraParam params;

    public ClubSendGiftParams clubSendGiftParams;

    public PrivilegeModel privilege_info;
}
