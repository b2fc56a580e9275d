/*
 * Model carrying one H5 page URL, read from the h5_url key.
 */
package com.cyvozo.gift.giftwall.delegate.model;

import com.galleza.lovepiggy.SerializedKey;
import com.quavatro.cyvozo.common.plugin.model.BaseModel;

public class RoomGiftWallH5Banner extends BaseModel {

    @SerializedKey(value = "h5_url")
    public String h5_url;
}
