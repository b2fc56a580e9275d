/*
 * Abstract base for a gift resource: common fields plus a JSON extra node, with each subclass
 * giving its type code and parsing extra into its own model T.
 */
package com.cyvozo.gift.resource;

import com.galleza.lovepiggy.JsonObjectNode;

import java.io.Serializable;

public abstract class GiftResourceModel<T> implements Serializable {
    // 旧礼物
    public static final int NOM_GIFT_RESOURCE = 0;
    // Spine
    public static final int SPINE_GIFT_RESOURCE = 1;
    // WebP
    public static final int WEBP_GIFT_RESOURCE = 2;

    public static final int SVGA_RESOURCE = 6;

    public static final int MP4_RESOURCE = 7;

    public int id;

    public String gif;

    public String pic;

    public JsonObjectNode extra;

    // 是否必要
    public int necessary;

    public String link;

    public int aid;

    public int animation_id;

    public abstract int type();

    public abstract T getExtraModel();
}
