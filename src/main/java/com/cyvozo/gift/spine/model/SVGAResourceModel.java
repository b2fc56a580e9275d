/*
 * Models an SVGA gift resource. getExtraModel parses the JSON extra object into a
 * BaseGiftExtraModel with type, zip_url and md5 on first use and caches it, and type() reports a
 * fixed code.
 */
package com.cyvozo.gift.spine.model;

import com.galleza.lovepiggy.JsonNode;
import com.galleza.lovepiggy.JsonObjectNode;
import com.galleza.lovepiggy.BaseGiftExtraModel;
import com.cyvozo.gift.resource.GiftResourceModel;

public class SVGAResourceModel extends GiftResourceModel<BaseGiftExtraModel> {
    /**
     * Holds the parsed extra. Being volatile lets the unlocked null check see a fully constructed
     * object that was written under the lock.
     */
    private volatile BaseGiftExtraModel model = null;

    @Override
    public BaseGiftExtraModel getExtraModel() {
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
        // A null extra yields null, which is never cached, so the next getExtraModel call parses
        // again.
        if (builder == null) return null;
        BaseGiftExtraModel effectModel = new BaseGiftExtraModel();
        // A key is copied only when present: for example, extra {"md5":"x"} sets md5 to "x" while
        // type and zip_url keep the defaults of BaseGiftExtraModel.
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
        return 6;
    }

    @Override
    public String toString() {
        return "SVGAResourceModel{" +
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
