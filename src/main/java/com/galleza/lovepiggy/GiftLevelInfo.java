package com.galleza.lovepiggy;

import java.io.Serializable;

/** A gift's level for the user: the level, the experience in it and the experience it needs. */
public class GiftLevelInfo implements Serializable, Cloneable {
    @SerializedKey(value = "gift_level")
    public int gift_level;

    @SerializedKey(value = "cur_level_exp")
    public int cur_level_exp;

    @SerializedKey(value = "full_level_exp")
    public int full_level_exp;

    @Override
    public Object clone() {
        try {
            return super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }
}
