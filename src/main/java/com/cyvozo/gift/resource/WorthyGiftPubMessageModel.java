/*
 * Gift notice payload: the name, plus value read from the gold key; unit has no key and keeps its
 * default.
 */
package com.cyvozo.gift.resource;

import com.galleza.lovepiggy.SerializedKey;
import com.quavatro.cyvozo.common.plugin.model.BaseModel;

public class WorthyGiftPubMessageModel extends BaseModel {

    @SerializedKey(value = "name")
    public String name;

    @SerializedKey(value = "gold")
    public int value;

    public String unit = "钻";
}
