/*
 * Serializable record of one gift's level progress for a uid. Each annotated field takes its value
 * from the key named in its SerializedKey; dyna carries no key, unlike every other field.
 */
package com.cyvozo.gift.giftwall.delegate.model;

import com.galleza.lovepiggy.SerializedKey;

import java.io.Serializable;

public class GiftDynamicInfo implements Serializable {

    @SerializedKey(value = "gift_id")
    public int gift_id;
    @SerializedKey(value = "is_changed")
    public boolean is_changed;
    @SerializedKey(value = "cur_level_exp")
    public int cur_level_exp;
    @SerializedKey(value = "gift_level")
    public int gift_level;
    @SerializedKey(value = "full_level_exp")
    public int full_level_exp;
    @SerializedKey(value = "total_gift_exp")
    public int total_gift_exp;
    @SerializedKey(value = "uid")
    public int uid;
    @Deprecated
    public int dyna;

}
