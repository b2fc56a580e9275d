/*
 * Two static overloads forward a JSON object, either alone or with a name and a condition, to
 * getNextVisibleChildIndex.
 */
package com.galleza.lovepiggy;

import org.json.JSONObject;

public class notifyOnDismissListener {

    public static void cancelAll(JSONObject json) {
        getNextVisibleChildIndex.INotificationSideChannel(json);
    }

    public static void cancelAll(JSONObject json, String name, String condition) {
        getNextVisibleChildIndex.GiftWishUploadImageAdapter(json, name, condition);
    }
}
