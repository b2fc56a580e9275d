/*
 * Carries a gift-wall update for one user. uid and gifts map from serialized keys, while tp and
 * the shortcut gift carry no key annotation.
 */
package com.cyvozo.gift.giftwall.event;

import com.galleza.lovepiggy.SerializedKey;
import com.cyvozo.gift.giftwall.delegate.model.GiftModel;
import com.quavatro.cyvozo.common.plugin.model.BaseModel;

import java.util.ArrayList;

public class RoomGiftWallUpdate extends BaseModel {

    @SerializedKey(value = "uid")
    public int uid;
    @SerializedKey(value = "gifts")
    public ArrayList<GiftModel> gifts = new ArrayList<>();

    public int tp; //礼物中奖的特效

    public GiftModel shortcutGiftModel;
}
