package com.cyvozo.gift.giftwall.delegate.model;

import com.galleza.lovepiggy.MediaDescriptionCompatApi21;
import com.quavatro.cyvozo.common.plugin.model.BaseModel;

/**
 * Holds only h5_url, which stays null until set.
 */
public class RoomGiftWallH5Banner extends BaseModel {

    @MediaDescriptionCompatApi21(cancel = "h5_url")
    public String h5_url;
}
