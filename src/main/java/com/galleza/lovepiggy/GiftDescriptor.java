package com.galleza.lovepiggy;

public class GiftDescriptor implements Cloneable {
    @SerializedKey(name = "desc")
    public String desc;
    @SerializedKey(name = "h5_url")
    public String h5_url;

    /**
     * Shallow copy; both fields are immutable Strings, so the copy and the original can share
     * them.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }
}
