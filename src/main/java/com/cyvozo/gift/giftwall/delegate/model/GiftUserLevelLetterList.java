/*
 * Wraps the gift_letters key of a BaseModel payload as a list of GiftLevelConfig entries; the list
 * starts null until it is assigned.
 */
package com.cyvozo.gift.giftwall.delegate.model;

import com.galleza.lovepiggy.SerializedKey;
import com.galleza.lovepiggy.GiftLevelConfig;
import com.quavatro.cyvozo.common.plugin.model.BaseModel;

import java.util.ArrayList;

public class GiftUserLevelLetterList extends BaseModel {

    /**
     * 礼物包含 gift_letters
     */
    @SerializedKey(value = "gift_letters")
    public ArrayList<GiftLevelConfig> giftUserLevelLetters;
}
