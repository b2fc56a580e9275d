/*
 * Maps a JSON response whose "data" object carries two integer switches, edit_vuser_switch and
 * vuser_apply_switch, each bound by key through JsonName.
 */
package com.quavatro.cyvozo.business.user.entity;

import com.galleza.lovepiggy.JsonName;
import com.quavatro.cyvozo.common.plugin.model.BaseModel;

public class InkeVerifySwitchModel extends BaseModel {

    @JsonName(value = "data")
    public Data data;

    public class Data {

        @JsonName(value = "edit_vuser_switch")
        public int edit_vuser_switch;

        @JsonName(value = "vuser_apply_switch")
        public int vuser_apply_switch;

        public Data() {
        }
    }
}
