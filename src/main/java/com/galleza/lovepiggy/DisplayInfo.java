/*
 * Data holder for a serialized "display" entry, and clone gives a shallow copy that shares the
 * same display object.
 */
package com.galleza.lovepiggy;

public class DisplayInfo implements Cloneable{

    @SerializedKey(value = "display")
    public GiftDisplayDesc display;

    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }
}
