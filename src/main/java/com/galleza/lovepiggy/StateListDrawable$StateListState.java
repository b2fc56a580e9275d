package com.galleza.lovepiggy;

import android.content.Context;

import org.json.JSONObject;

/**
 * Supplies a pager tab bar (CommonNavigator): how many tabs, the title of each and the
 * indicator.
 */
public abstract class StateListDrawable$StateListState {

    /** The number of tabs. */
    public abstract int GiftWishUploadImageAdapter$GiftWishAddImageViewHolder();

    /** The title of the tab at index. */
    public abstract PagerTitle GiftWishUploadImageAdapter$GiftWishAddImageViewHolder(Context context, int index);

    /** The indicator under the titles; null for none. */
    public abstract PagerIndicator GiftWishUploadImageAdapter$GiftWishAddImageViewHolder(Context context);

    public static void GiftWishUploadImageAdapter() {
        DrawableRes.GiftWishUploadImageAdapter$GiftWishAddImageViewHolder().cancel(indexOfStateSet.INotificationSideChannel);
    }

    static void access$10600(JSONObject object) {
        if (getSupportBackgroundTintList.cancelAll().asInterface()) {
            StateListDrawable.cancelAll(object.toString(), "3");
        }
    }
}
