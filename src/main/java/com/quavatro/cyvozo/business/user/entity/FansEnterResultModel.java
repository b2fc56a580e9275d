/*
 * Holds a parsed rights response; Rights.getFansEnterUrl reads the "url" entry of the
 * fans_manager_entry node and returns null when that node is absent.
 */
package com.quavatro.cyvozo.business.user.entity;

import com.galleza.lovepiggy.JsonNode;
import com.quavatro.cyvozo.common.plugin.model.BaseModel;

public class FansEnterResultModel extends BaseModel {
    public Rights rights;

    public class Rights extends BaseModel {
        public JsonNode fans_manager_entry;

        public Rights() {
        }

        public String getFansEnterUrl() {
            JsonNode entry = this.fans_manager_entry;
            if (entry == null) {
                return null;
            }
            return entry.get("url").asString();
        }
    }
}
