package com.cyvozo.gift.giftwall.delegate.model;

import com.galleza.lovepiggy.MediaDescriptionCompatApi21;
import com.quavatro.cyvozo.common.plugin.model.BaseModel;

/**
 * Unlike num, et and tp, giftId carries no cancel annotation.
 */
public class GiftFreePkg extends BaseModel {
    /**
     * 礼物id
     */
    public int giftId;
    @MediaDescriptionCompatApi21(cancel = "num")
    public int num;
    @MediaDescriptionCompatApi21(cancel = "et")
    public long et;
    /**
     * 类型
     */
    @MediaDescriptionCompatApi21(cancel = "tp")
    public int tp;
}
