/*
 * BaseModel subclass that binds content, dt, level and level_url through JsonName; tp carries no
 * annotation.
 */
package com.quavatro.cyvozo.business.room.entity;

import com.galleza.lovepiggy.JsonName;
import com.quavatro.cyvozo.common.plugin.model.BaseModel;

public class RoomUserLevelUpdate extends BaseModel {
    @JsonName(value = "content")
    public String content;
    @JsonName(value = "dt")
    public int dt;
    @JsonName(value = "level")
    public int level;
    @JsonName(value = "level_url")
    public String level_url;
    public String tp;
}
