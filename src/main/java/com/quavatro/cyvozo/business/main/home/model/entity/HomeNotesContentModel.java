/*
 * Model for home notes: a list of note items, an isNewIncrease flag and three integer sync and
 * timing values. The item class maps short JSON keys such as liveid, num and uid onto longer field
 * names.
 */
package com.quavatro.cyvozo.business.main.home.model.entity;

import com.galleza.lovepiggy.JsonFieldName;
import com.quavatro.cyvozo.common.plugin.model.BaseModel;

import java.io.Serializable;
import java.util.ArrayList;

public class HomeNotesContentModel extends BaseModel {

    public boolean isNewIncrease = false;

    public int sync_key_pull;
    public int sync_key_poll;
    public int no_new_time;

    public ArrayList<HomeNotesItemData> list;


    /**
     * This is the only constructor; sync_key_pull, sync_key_poll and no_new_time are not set here
     * and stay 0 unless assigned later.
     */
    public HomeNotesContentModel(boolean isNewIncrease, ArrayList<HomeNotesItemData> list) {
        this.isNewIncrease = isNewIncrease;
        this.list = list;
    }


    public static class HomeNotesItemData implements Serializable {
        @JsonFieldName(value = "liveid")
        public String live_id;
        @JsonFieldName(value = "num")
        public int audience_num; //在线数
        @JsonFieldName(value = "portrait")
        public String sender_head;
        @JsonFieldName(value = "uid")
        public int sender_id;
        @JsonFieldName(value = "headframe")
        public String sender_frame;
        @JsonFieldName(value = "dy_head_frame_url")
        public String sender_frame_dy;
        @JsonFieldName(value = "dy_head_widget_url")
        public String headFramePluginUrl;
        @JsonFieldName(value = "des")
        public String content;
        public String tag_name; //标签的名字
        public boolean isPink;
        @JsonFieldName(value = "id")
        public int id;

    }
}
