/*
 * Model of one free package gift. num, et and tp are read through their SerializedKey names, while
 * giftId carries no key.
 */
package com.cyvozo.gift.giftwall.delegate.model;

import com.galleza.lovepiggy.SerializedKey;
import com.quavatro.cyvozo.common.plugin.model.BaseModel;

public class GiftFreePkg extends BaseModel {
    /**
     * 礼物id
     */
    public int giftId;
    @SerializedKey(value = "num")
    public int num;
    @SerializedKey(value = "et")
    public long et;
    /**
     * 类型
     */
    @SerializedKey(value = "tp")
    public int tp;
}
