package com.cyvozo.gift.resource;

import com.galleza.lovepiggy.MediaDescriptionCompatApi21;
import com.quavatro.cyvozo.common.plugin.model.BaseModel;

public class WorthyGiftPubMessageModel extends BaseModel {

    @MediaDescriptionCompatApi21(cancel = "name")
    public String name;

    /**
     * Annotated as "gold" although the Java field is named value; keep both in step when renaming.
     */
    @MediaDescriptionCompatApi21(cancel = "gold")
    public int value;

    public String unit = "钻";
}
