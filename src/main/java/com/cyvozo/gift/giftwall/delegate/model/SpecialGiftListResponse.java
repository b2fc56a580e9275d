package com.cyvozo.gift.giftwall.delegate.model;

import com.galleza.lovepiggy.SerializedKey;
import com.quavatro.cyvozo.common.plugin.model.BaseModel;

import java.util.List;

/**
 * Answer of App/api/live_gift_tap/valid: the special gift tabs valid in a room; data stays null
 * when the JSON has no "data" key.
 */
public class SpecialGiftListResponse extends BaseModel {

    @SerializedKey(value = "data")
    public List<SpecialGiftModel> data;
}
