/*
 * BaseModel subclass that binds the upgrade_gift key to giftDynamicInfo and msg to
 * serverGiftModel, with a fixed serialVersionUID of 1.
 */
package com.quavatro.cyvozo.business.room.entity;

import com.galleza.lovepiggy.JsonName;
import com.cyvozo.gift.giftwall.delegate.model.GiftDynamicInfo;
import com.quavatro.cyvozo.common.plugin.model.BaseModel;

public class SendGiftModel extends BaseModel {
    private static final long serialVersionUID = 1;
    @JsonName(value = "upgrade_gift")
    public GiftDynamicInfo giftDynamicInfo;
    @JsonName(value = "msg")
    public ServerGiftModel serverGiftModel;
}
