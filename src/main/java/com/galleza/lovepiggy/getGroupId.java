package com.galleza.lovepiggy;

import org.json.JSONObject;

/**
 * The room's public message handler: a room broadcast ("s.m", "s.pb") is parsed into public
 * messages and dispatched by PublicMessageDispatcher.
 */
public final class getGroupId {
    private static final getGroupId INSTANCE = new getGroupId();

    private getGroupId() {
    }

    public static getGroupId GiftWishUploadImageAdapter$GiftWishAddImageViewHolder() {
        return INSTANCE;
    }

    public void GiftWishUploadImageAdapter$GiftWishAddImageViewHolder(JSONObject json) {
        PublicMessageDispatcher.getInstance().dispatchJson(json);
    }
}
