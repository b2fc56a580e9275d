/*
 * Holds an id, title and content, plus a map of extra string parameters. The getters return these
 * fields, and the two-argument cancel adds parameters.
 */
package com.galleza.lovepiggy;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

public class getAudioStream {

    private String id;
    private String title;
    private String content;
    private Map<String, String> params = new HashMap<>();

    public getAudioStream () {

    }

    public getAudioStream (String id, String title, String content) {
        this.id = id;
        this.title = title;
        this.content = content;
    }

    public String GiftWishUploadImageAdapter() {
        return id;
    }

    public String GiftWishUploadImageAdapter$GiftWishAddImageViewHolder() {
        return content;
    }

    /**
     * Returns the field itself, so changes made by callers change this object's parameters.
     */
    public final Map<String, String> INotificationSideChannel() {
        return params;
    }

    public String cancel() {
        return title;
    }

    /**
     * A null or empty key is ignored. A repeated key overwrites its earlier value, and null values
     * are stored.
     */
    public void cancel(String key, String value) {
        if (key == null || TextUtils.isEmpty(key)) {
            return;
        }
        params.put(key, value);
    }
}
