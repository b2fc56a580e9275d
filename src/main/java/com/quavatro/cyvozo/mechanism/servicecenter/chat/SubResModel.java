/*
 * Serializable payload of a chat item's sub_res object. It is built either empty, for JSON
 * mapping, or with all values but from given at once.
 */
package com.quavatro.cyvozo.mechanism.servicecenter.chat;

import com.galleza.lovepiggy.JsonKey;

import java.io.Serializable;

public class SubResModel implements Serializable {

    public String feed_id;
    public String gif_url;
    public String uid;
    public String from;
    /**
     * Only the three int fields carry JsonKey, and each names a key equal to its field name.
     */
    @JsonKey(name = "bundle")
    public int bundle;
    @JsonKey(name = "channel")
    public int channel;
    @JsonKey(name = "bundle_effect_id")
    public int bundle_effect_id;

    /**
     * Prints the four string fields only; bundle, channel and bundle_effect_id are left out.
     */
    @Override
    public String toString() {
        return "SubResModel:" +
                "feed_id=" + feed_id +
                ", gif_url=" + gif_url +
                ", uid=" + uid +
                ", from=" + from;
    }

    public SubResModel() {
    }

    /**
     * from is not a parameter, so it stays null here.
     */
    public SubResModel(String feed_id, String gif_url, String uid, int bundle, int channel, int bundle_effect_id) {
        this.feed_id = feed_id;
        this.gif_url = gif_url;
        this.uid = uid;
        this.bundle = bundle;
        this.channel = channel;
        this.bundle_effect_id = bundle_effect_id;
    }
}
