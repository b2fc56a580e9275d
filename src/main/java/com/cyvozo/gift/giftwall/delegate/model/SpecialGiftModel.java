package com.cyvozo.gift.giftwall.delegate.model;

import com.galleza.lovepiggy.MediaDescriptionCompatApi21;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One special (exclusive) gift tab of the gift wall: its id, the tab name and its gifts.
 */
public class SpecialGiftModel implements Serializable {
    private static final long serialVersionUID = 1L;

    @MediaDescriptionCompatApi21(cancel = "id")
    public int id;

    /**
     * Tab name; the gift wall keys its special tabs by it.
     */
    @MediaDescriptionCompatApi21(cancel = "name")
    public String name;

    @MediaDescriptionCompatApi21(cancel = "gifts")
    public ArrayList<GiftModel> gifts;
}
