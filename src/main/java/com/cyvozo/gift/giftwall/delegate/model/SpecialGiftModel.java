package com.cyvozo.gift.giftwall.delegate.model;

import com.galleza.lovepiggy.SerializedKey;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One special (exclusive) gift tab of the gift wall: its id, the tab name and its gifts.
 */
public class SpecialGiftModel implements Serializable {
    private static final long serialVersionUID = 1L;

    @SerializedKey(value = "id")
    public int id;

    /**
     * Tab name; the gift wall keys its special tabs by it.
     */
    @SerializedKey(value = "name")
    public String name;

    @SerializedKey(value = "gifts")
    public ArrayList<GiftModel> gifts;
}
