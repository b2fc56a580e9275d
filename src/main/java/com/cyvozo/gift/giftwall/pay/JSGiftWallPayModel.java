package com.cyvozo.gift.giftwall.pay;

import com.galleza.lovepiggy.MediaDescriptionCompatApi21;
import com.quavatro.cyvozo.common.plugin.model.BaseModel;

public class JSGiftWallPayModel extends BaseModel {

    /**
     * Non-static and empty: each PayData is tied to an outer JSGiftWallPayModel instance.
     */
    public class PayData {

    }

    @MediaDescriptionCompatApi21(cancel = "data")
    public PayData data;
}
