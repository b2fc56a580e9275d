package com.galleza.lovepiggy;

import com.cyvozo.gift.giftwall.delegate.model.GiftModel;
import com.cyvozo.gift.giftwall.delegate.model.req.ClubSendGiftParams;
import com.cyvozo.gift.giftwall.delegate.model.req.ReqExtraParam;
import com.quavatro.cyvozo.common.plugin.model.PrivilegeModel;

/**
 * 单个礼物会话信息
 */
public class GiftSendRequest {

    public int buzId;

    public int giftId;
    public String giftName;
    public int giftType;

    public int repeat;
    public int bundle;
    public int tapId;
    public int gt;
    public String comboCode;
    public int seq;
    public GiftModel gift;

    public int bzType;

    public ReqExtraParam extraParam;
    public ClubSendGiftParams clubParams;
    public PrivilegeModel privilege;

    /**
     * Maps the constructor arguments to the fields of the same names, in order. buzId, extraParam,
     * privilege and clubParams are not set here and stay 0 or null.
     */
    public GiftSendRequest(int giftId, String giftName, int giftType, int repeat,
                          int bundle, int tapId, int gt, String comboCode,
                          int seq, GiftModel gift, int bzType) {
        this.giftId = giftId;
        this.giftName = giftName;
        this.giftType = giftType;
        this.repeat = repeat;
        this.bundle = bundle;
        this.tapId = tapId;
        this.gt = gt;
        this.comboCode = comboCode;
        this.seq = seq;
        this.gift = gift;
        this.bzType = bzType;
    }
}
