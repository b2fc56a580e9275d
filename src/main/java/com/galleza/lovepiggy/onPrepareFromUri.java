/*
 * Gift extra data that is serializable and can be copied through clone.
 */
package com.galleza.lovepiggy;

import java.io.Serializable;

/** A gift's extra data (GiftModel.extra). */
public class onPrepareFromUri implements Serializable, Cloneable {
    @SerializedKey(value = "display")
    public GiftDisplayDesc display;

    @Override
    public Object clone() {
        try {
            // Object.clone makes a shallow copy, so the copy shares the same display object.
            return super.clone();
        } catch (CloneNotSupportedException e) {
            // The class implements Cloneable, so this cannot be reached.
            throw new AssertionError(e);
        }
    }
}
