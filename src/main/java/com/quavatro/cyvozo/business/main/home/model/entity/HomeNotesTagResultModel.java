/*
 * Response model whose data array is read into tagModels, a list of tags with an id and a name.
 * Each tag also has an isSelect flag that starts false and that the constructor leaves alone.
 */
package com.quavatro.cyvozo.business.main.home.model.entity;

import com.galleza.lovepiggy.JsonFieldName;
import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.cyvozo.common.plugin.model.BaseModel;

import java.util.ArrayList;

public class HomeNotesTagResultModel extends BaseModel {

    @JsonFieldName(value = "data")
    public ArrayList<HomeNotesTagModel> tagModels;

    public static class HomeNotesTagModel implements ProguardKeep {
        public int tag_id;
        public String tag_name;
        public boolean isSelect = false;

        public HomeNotesTagModel(int tag_id, String tag_name) {
            this.tag_id = tag_id;
            this.tag_name = tag_name;
        }
    }

}
