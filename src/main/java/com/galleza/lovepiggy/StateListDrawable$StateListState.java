package com.galleza.lovepiggy;

import org.json.JSONObject;

public class StateListDrawable$StateListState {

    public static void GiftWishUploadImageAdapter() {
        DrawableRes.GiftWishUploadImageAdapter$GiftWishAddImageViewHolder().cancel(indexOfStateSet.INotificationSideChannel);
    }

    static void access$10600(JSONObject object) {
        if (getSupportBackgroundTintList.cancelAll().asInterface()) {
            StateListDrawable.cancelAll(object.toString(), "3");
        }
    }
}
