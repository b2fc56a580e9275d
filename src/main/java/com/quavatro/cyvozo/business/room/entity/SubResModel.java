/*
 * Holds the sub-resource data that ServerGiftModel keeps in sub_res: feed, image URL, user and
 * source strings plus three int fields, of which only the ints carry @SerializedKey. It is filled
 * either by one of the constructors or by copyFrom, which copies from the chat-layer class of the
 * same name.
 */
package com.quavatro.cyvozo.business.room.entity;

import androidx.annotation.NonNull;

import com.galleza.lovepiggy.SerializedKey;

import java.io.Serializable;

public class SubResModel implements Serializable {
    @SerializedKey(value = "bundle")
    public int bundle;
    @SerializedKey(value = "bundle_effect_id")
    public int bundle_effect_id;
    @SerializedKey(value = "channel")
    public int channel;
    public String feed_id;
    public String from;
    public String gif_url;
    public String uid;

    public SubResModel() {
    }

    /**
     * Overwrites all seven fields from the chat-layer model, nulls included; the argument must not
     * be null, since its fields are read without a check.
     */
    public void copyFrom(@NonNull com.quavatro.cyvozo.mechanism.servicecenter.chat.SubResModel subResModel) {
        this.feed_id = subResModel.feed_id;
        this.gif_url = subResModel.gif_url;
        this.uid = subResModel.uid;
        this.from = subResModel.from;
        this.bundle = subResModel.bundle;
        this.channel = subResModel.channel;
        this.bundle_effect_id = subResModel.bundle_effect_id;
    }

    /**
     * Leaves bundle, channel and bundle_effect_id at 0 and from at null.
     */
    public SubResModel(String feed_id, String gif_url, String uid) {
        this.feed_id = feed_id;
        this.gif_url = gif_url;
        this.uid = uid;
    }

    /**
     * Sets every field except from, which stays null.
     */
    public SubResModel(String feed_id, String gif_url, String uid, int bundle, int channel, int bundle_effect_id) {
        this.feed_id = feed_id;
        this.gif_url = gif_url;
        this.uid = uid;
        this.bundle = bundle;
        this.channel = channel;
        this.bundle_effect_id = bundle_effect_id;
    }

    @Override
    public String toString() {
        // Prints only the four string fields; the three int fields are omitted.
        return "SubResModel:feed_id=" + this.feed_id + ", gif_url=" + this.gif_url + ", uid=" + this.uid + ", from=" + this.from;
    }
}
