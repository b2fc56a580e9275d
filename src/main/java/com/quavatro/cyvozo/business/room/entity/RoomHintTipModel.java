/*
 * BaseModel subclass that binds five JSON keys through JsonName. The key backgroud_color is used
 * exactly as spelled, so incoming data must use that spelling.
 */
package com.quavatro.cyvozo.business.room.entity;

import com.galleza.lovepiggy.JsonName;
import com.quavatro.cyvozo.common.plugin.model.BaseModel;

public class RoomHintTipModel extends BaseModel {
    @JsonName(value = "backgroud_color")
    public String backgroud_color;
    @JsonName(value = "c")
    public String c;
    @JsonName(value = "pos")
    public String pos;
    @JsonName(value = "show_time")
    public int show_time;
    @JsonName(value = "word_color")
    public String word_color;
}
