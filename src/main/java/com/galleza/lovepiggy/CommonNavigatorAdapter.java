package com.galleza.lovepiggy;

import android.content.Context;

import org.json.JSONObject;

/**
 * Supplies a pager tab bar (CommonNavigator): how many tabs, the title of each and the
 * indicator.
 */
public abstract class CommonNavigatorAdapter {

    /** The number of tabs. */
    public abstract int getCount();

    /** The title of the tab at index. */
    public abstract PagerTitle getTitleView(Context context, int index);

    /** The indicator under the titles; null for none. */
    public abstract PagerIndicator getIndicator(Context context);

    public static void registerConnectionPushObserver() {
        DrawableRes.GiftWishUploadImageAdapter$GiftWishAddImageViewHolder().cancel(indexOfStateSet.INotificationSideChannel);
    }

    static void onConnectionPush(JSONObject object) {
        if (getSupportBackgroundTintList.cancelAll().asInterface()) {
            PushPayloadDispatcher.dispatchPayload(object.toString(), "3");
        }
    }
}
