/*
 * Holds a deserialized list of gift label icons, each with an id and a picture, plus the version
 * string that came with the list.
 */
package com.cyvozo.gift.resource;

import com.galleza.lovepiggy.SerializedKey;
import com.quavatro.cyvozo.common.plugin.model.BaseModel;

import java.util.ArrayList;

public class GiftLabelResourceListModel extends BaseModel {
    private static final long serialVersionUID = 1L;

    @SerializedKey(value = "icon_info")
    public ArrayList<GiftLabelResourceModel> icon_info;

    @SerializedKey(value = "version")
    public String version;
}
