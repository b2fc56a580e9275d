package com.cyvozo.gift.giftwall.event;

import com.galleza.lovepiggy.MediaDescriptionCompatApi21;
import com.cyvozo.gift.giftwall.delegate.model.GiftModel;
import com.quavatro.cyvozo.common.plugin.model.BaseModel;

import java.util.ArrayList;

public class RoomGiftWallUpdate extends BaseModel {

    @MediaDescriptionCompatApi21(cancel = "uid")
    public int uid;
    /**
     * gifts starts as an empty list on a new instance, while shortcutGiftModel starts null.
     */
    @MediaDescriptionCompatApi21(cancel = "gifts")
    public ArrayList<GiftModel> gifts = new ArrayList<>();

    public int tp; //礼物中奖的特效

    public GiftModel shortcutGiftModel;
}
