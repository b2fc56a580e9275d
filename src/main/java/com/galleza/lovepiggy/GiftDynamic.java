package com.galleza.lovepiggy;

import java.io.Serializable;

/** The image a levelled gift shows at one level. */
public class GiftDynamic implements Serializable {
    @MediaDescriptionCompatApi21(cancel = "level")
    public int level;

    @MediaDescriptionCompatApi21(cancel = "image")
    public String image;
}
