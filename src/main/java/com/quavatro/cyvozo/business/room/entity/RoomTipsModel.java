package com.quavatro.cyvozo.business.room.entity;

import com.quavatro.cyvozo.common.plugin.model.BaseModel;

/**
 * A room tips message carried by PublicMessage.
 */
public class RoomTipsModel extends BaseModel {
}
