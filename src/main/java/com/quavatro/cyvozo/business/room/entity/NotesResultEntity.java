package com.quavatro.cyvozo.business.room.entity;

import com.quavatro.cyvozo.common.plugin.model.BaseModel;

/**
 * Reply to sharing the room to the hall: the tip to show.
 */
public class NotesResultEntity extends BaseModel {
    public String tip_msg;
}
