/*
 * Collects key/value pairs into a HashMap, logging and skipping a null Object value or a null or
 * empty String value instead of storing it. toString passes the map through setOverlapAnchor, and
 * cancelAll passes that string on, so both reflect the current contents.
 */
package com.galleza.lovepiggy;

import java.util.HashMap;
import java.util.Map;

/**
 * <p>
 * 需要对应参数 json 类型打点的处理
 * </p>
 */
public class createDropDownListView implements createDragToOpenListener {

    private final String tag = createDropDownListView.class.getSimpleName();
    private final HashMap<String, Object> map;

    public createDropDownListView() {
        map = new HashMap<>();
    }

    public void GiftWishUploadImageAdapter(String key, Object value) {
        if (value == null) {
            setForceIgnoreOutsideTouch.GiftWishUploadImageAdapter$GiftWishAddImageViewHolder(this.tag, "The keys value is empty, returning without adding key: " + key);
        } else {
            this.map.put(key, value);
        }

    }

    @Override
    public void GiftWishUploadImageAdapter(String key, String value) {
        // Unlike the Object overload, this one also rejects an empty string.
        if (value != null && !value.isEmpty()) {
            this.map.put(key, value);
        } else {
            setForceIgnoreOutsideTouch.GiftWishUploadImageAdapter$GiftWishAddImageViewHolder(this.tag, "The keys value is empty, returning without adding key: " + key);
        }

    }

    @Override
    public Map INotificationSideChannel() {
        // Returns the live field rather than a copy, so changes made by callers alter this
        // collector.
        return this.map;
    }

    public void cancel(Map<String, Object> map) {
        if (map == null) {
            setForceIgnoreOutsideTouch.GiftWishUploadImageAdapter$GiftWishAddImageViewHolder(this.tag, "Map passed in is null, returning without adding map.");
        } else {
            // Keys already present are overwritten by the incoming map's values.
            this.map.putAll(map);
        }

    }

    @Override
    public long cancelAll() {
        return setOverlapAnchor.GiftWishUploadImageAdapter$GiftWishAddImageViewHolder(this.toString());
    }

    @Override
    public String toString() {
        return setOverlapAnchor.GiftWishUploadImageAdapter$GiftWishAddImageViewHolder(this.map).toString();
    }
}
