package com.galleza.lovepiggy;

import java.io.Serializable;

/** What a gift shows instead of being sent (extra.display), e.g. a red packet's description. */
public class GiftDisplayDesc implements Serializable, Cloneable {
    @SerializedKey(value = "desc")
    public String desc;

    @Override
    public Object clone() {
        try {
            return super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }
}
