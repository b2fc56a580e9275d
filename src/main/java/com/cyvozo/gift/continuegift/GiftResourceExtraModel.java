/*
 * Parses a JSON object into a gift resource model holding a type code, a webp URL and an md5
 * string.
 */
package com.cyvozo.gift.continuegift;

import com.galleza.lovepiggy.JsonNode;
import com.galleza.lovepiggy.JsonObjectNode;
import com.quavatro.cyvozo.common.plugin.model.BaseModel;

public class GiftResourceExtraModel extends BaseModel {
    public int type;
    public String webp_url;

    public String md5;

    /**
     * Returns null only for null input. Each missing key leaves its field at the default, so an
     * empty object yields type 0 and null strings.
     */
    public static GiftResourceExtraModel parseEffectModel(JsonObjectNode json) {
        GiftResourceExtraModel resourceModel = null;
        if (json == null) {
            return resourceModel;
        }
        resourceModel = new GiftResourceExtraModel();
        JsonNode base;
        // The lookup result is assigned to base inside each condition, so a key is read only when
        // present.
        if ((base = json.get("type")) != null) {
            resourceModel.type = base.asInt();
        }
        if ((base = json.get("webp_url")) != null) {
            resourceModel.webp_url = base.asString();
        }

        if ((base = json.get("md5")) != null) {
            resourceModel.md5 = base.asString();
        }

        return resourceModel;
    }
}
