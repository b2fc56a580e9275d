package com.cyvozo.gift.resource;

import com.galleza.lovepiggy.MediaDescriptionCompatApi21;

import java.io.Serializable;

/**
 * One label icon entry, Serializable so the list model holding it can be serialized.
 */
public class GiftLabelResourceModel implements Serializable {

    @MediaDescriptionCompatApi21(cancel = "icon_id")
    public int icon_id;

    @MediaDescriptionCompatApi21(cancel = "icon_pic")
    public String icon_pic;
}
