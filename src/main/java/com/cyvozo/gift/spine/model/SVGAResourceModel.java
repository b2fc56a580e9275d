package com.cyvozo.gift.spine.model;

import com.galleza.lovepiggy.JsonNode;
import com.galleza.lovepiggy.JsonObjectNode;
import com.galleza.lovepiggy.SvgaEffectModel;
import com.cyvozo.gift.resource.GiftResourceModel;

public class SVGAResourceModel extends GiftResourceModel<SvgaEffectModel> {
    /**
     * volatile makes the double-checked locking publish the parsed model safely. Parsing runs once
     * per instance, so later changes to extra are not picked up.
     */
    private volatile SvgaEffectModel model = null;

    @Override
    public SvgaEffectModel getExtraModel() {
        if (model == null) {
            synchronized (this) {
                if (model == null) {
                    model = parseEffectModel(this.extra);
                }
            }
        }
        return model;
    }

    private SvgaEffectModel parseEffectModel(JsonObjectNode builder) {
        // A null extra gives null. Null also means "not parsed yet", so every later call takes the
        // lock and parses again.
        if (builder == null) return null;
        SvgaEffectModel effectModel = new SvgaEffectModel();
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
