/*
 * Models a spine gift resource. Its JSON extra object is parsed on first use into a cached
 * BaseGiftExtraModel holding type, zip_url and md5. type() returns a fixed code, and toString
 * lists the inherited fields.
 */
package com.cyvozo.gift.spine.model;

import com.galleza.lovepiggy.JsonNode;
import com.galleza.lovepiggy.JsonObjectNode;
import com.galleza.lovepiggy.BaseGiftExtraModel;
import com.cyvozo.gift.resource.GiftResourceModel;

public class SpineResourcesModel extends GiftResourceModel<BaseGiftExtraModel> {
    private volatile BaseGiftExtraModel model = null;

    @Override
    public BaseGiftExtraModel getExtraModel() {
        // Double-checked locking: the unlocked read skips synchronizing once the model is set, and
        // the second check inside the lock stops two threads from both parsing.
        if (model == null) {
            synchronized (this) {
                if (model == null) {
                    model = parseEffectModel(this.extra);
                }
            }
        }
        return model;
    }

    private BaseGiftExtraModel parseEffectModel(JsonObjectNode builder) {
        // No extra means no model. Null is not cached, so parsing is retried on every call.
        if (builder == null) return null;
        BaseGiftExtraModel effectModel = new BaseGiftExtraModel();
        JsonNode type = builder.get("type");
        if (type != null) effectModel.type = type.asInt();
        JsonNode zip_url = builder.get("zip_url");
        if (zip_url != null) effectModel.zip_url = zip_url.asString();
        JsonNode md5 = builder.get("md5");
        if (md5 != null) effectModel.md5 = md5.asString();
        return effectModel;
    }

    @Override
    public int type() {
        int aid = this.aid;
        return 1;
    }

    @Override
    public String toString() {
        return "SpineResourcesModel{" +
                "animation_id=" + animation_id +
                ", extra=" + extra +
                ", pic='" + pic + '\'' +
                ", gif='" + gif + '\'' +
                ", link='" + link + '\'' +
                ", aid=" + aid +
                ", id=" + id +
                '}';
    }
}
