package com.quavatro.cyvozo.business.room.entity;

import com.quavatro.cyvozo.common.plugin.model.BaseModel;

/**
 * The users who may not chat in the room.
 */
public class ForbidListEntity extends BaseModel {
    public Integer[] forbid_uids;
}
