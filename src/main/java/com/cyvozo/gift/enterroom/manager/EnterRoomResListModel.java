/*
 * Holds the common resource list parsed from JSON, each annotated member bound to the field of the
 * same name. EnterRoomModelStore downloads the pic url only for items with res_type 3 and bz_type
 * 4.
 */
package com.cyvozo.gift.enterroom.manager;

import com.galleza.lovepiggy.JsonField;
import com.quavatro.cyvozo.common.plugin.model.BaseModel;

import java.util.ArrayList;

public class EnterRoomResListModel extends BaseModel {
    @JsonField(name = "common_resource")
    public ArrayList<ResourceItem> common_resource;

    public class ResourceItem {
        @JsonField(name = "bz_type")
        public int bz_type;
        @JsonField(name = "pic")
        public String pic;
        @JsonField(name = "res_id")
        public int res_id;
        @JsonField(name = "res_type")
        public int res_type;

        @Override
        public String toString() {
            // Debug text only; pic is quoted so an empty url stays visible.
            return "EnterRoomResModel{res_id=" + this.res_id + ", bz_type=" + this.bz_type + ", res_type=" + this.res_type + ", pic='" + this.pic + "'}";
        }
    }
}
