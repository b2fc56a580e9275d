package com.galleza.lovepiggy;

import java.io.Serializable;

/** The image a levelled gift shows at one level. */
public class GiftDynamic implements Serializable {
    @SerializedKey(value = "level")
    public int level;

    @SerializedKey(value = "image")
    public String image;
}
