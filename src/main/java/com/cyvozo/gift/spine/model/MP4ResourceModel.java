/*
 * Holds an MP4 gift resource, turns its JSON extra object into a BaseGiftExtraModel the first time
 * it is needed, and reports a fixed resource type code.
 */
package com.cyvozo.gift.spine.model;

import com.galleza.lovepiggy.JsonNode;
import com.galleza.lovepiggy.JsonObjectNode;
import com.galleza.lovepiggy.BaseGiftExtraModel;
import com.cyvozo.gift.resource.GiftResourceModel;

public class MP4ResourceModel extends GiftResourceModel<BaseGiftExtraModel> {

    /**
     * Cached parse result. It is volatile so that the unlocked check in getExtraModel sees a fully
     * built object written by another thread.
     */
    private volatile BaseGiftExtraModel model = null;

    @Override
    public BaseGiftExtraModel getExtraModel() {
        // Double-checked locking parses extra once. If extra is null the result stays null, so
        // each later call takes the lock and tries again.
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
     * Keys missing from extra leave the matching BaseGiftExtraModel field at its default value.
     */
    private BaseGiftExtraModel parseModel(JsonObjectNode builder) {
        if (builder == null) return null;
        BaseGiftExtraModel effectModel = new BaseGiftExtraModel();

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
        return 7;
    }

}
