package com.cyvozo.gift.giftwall.delegate.model;

import com.galleza.lovepiggy.MediaDescriptionCompatApi21;

import java.io.Serializable;

/**
 * Each annotated field passes its own name as cancel; dyna has no annotation and is deprecated.
 */
public class GiftDynamicInfo implements Serializable {

    @MediaDescriptionCompatApi21(cancel = "gift_id")
    public int gift_id;
    @MediaDescriptionCompatApi21(cancel = "is_changed")
    public boolean is_changed;
    @MediaDescriptionCompatApi21(cancel = "cur_level_exp")
    public int cur_level_exp;
    @MediaDescriptionCompatApi21(cancel = "gift_level")
    public int gift_level;
    @MediaDescriptionCompatApi21(cancel = "full_level_exp")
    public int full_level_exp;
    @MediaDescriptionCompatApi21(cancel = "total_gift_exp")
    public int total_gift_exp;
    @MediaDescriptionCompatApi21(cancel = "uid")
    public int uid;
    @Deprecated
    public int dyna;

}
