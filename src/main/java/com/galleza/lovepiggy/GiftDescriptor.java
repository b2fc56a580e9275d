/*
 * Holds a description and a web-page URL, mapped to JSON keys "desc" and "h5_url", and copies
 * itself shallowly through clone.
 */
package com.galleza.lovepiggy;

public class GiftDescriptor implements Cloneable {
    @JsonField(name = "desc")
    public String desc;
    @JsonField(name = "h5_url")
    public String h5_url;

    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }
}
