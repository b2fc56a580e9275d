package com.cyvozo.gift.spine.model;

import com.galleza.lovepiggy.JsonNode;
import com.galleza.lovepiggy.JsonObjectNode;
import com.galleza.lovepiggy.Mp4EffectModel;
import com.cyvozo.gift.resource.GiftResourceModel;

public class MP4ResourceModel extends GiftResourceModel<Mp4EffectModel> {

    /**
     * volatile is what lets the unlocked null check at 15 see a fully built model written by
     * another thread.
     */
    private volatile Mp4EffectModel model = null;

    @Override
    public Mp4EffectModel getExtraModel() {
        if (model == null) {
            synchronized (this) {
                if (model == null) {
                    model = parseModel(this.extra);
                }
            }
        }
        return model;
    }

    /**
     * Keys missing from extra leave the matching Mp4EffectModel field at its default value.
     */
    private Mp4EffectModel parseModel(JsonObjectNode builder) {
        Mp4EffectModel effectModel = new Mp4EffectModel();

        JsonNode type = builder.get("type");
        if (type != null)
            effectModel.type = type.asInt();
        JsonNode zip_url = builder.get("zip_url");
        if (zip_url != null) effectModel.zip_url = zip_url.asString();
        JsonNode md5 = builder.get("md5");
        if (md5 != null) effectModel.md5 = md5.asString();
        return effectModel;
    }

    @Override
    public int type() {
        // Resource kind code 7; SVGA uses 6 and Spine uses 1.
        return 7;
    }

}
