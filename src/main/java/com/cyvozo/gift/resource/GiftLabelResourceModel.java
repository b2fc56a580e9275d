/*
 * One gift label icon: the integer id and the picture string, read from the icon_id and icon_pic
 * keys.
 */
package com.cyvozo.gift.resource;

import com.galleza.lovepiggy.SerializedKey;

import java.io.Serializable;

public class GiftLabelResourceModel implements Serializable {

    @SerializedKey(value = "icon_id")
    public int icon_id;

    @SerializedKey(value = "icon_pic")
    public String icon_pic;
}
