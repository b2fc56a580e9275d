package com.quavatro.cyvozo.business.room.entity.live;

import com.quavatro.cyvozo.common.plugin.model.BaseModel;

import java.util.ArrayList;

/**
 * Answer of the living-status query (App/api/user/living): the rooms the asked users are live in
 * now, one entry per live user.
 */
public class LiveIdModel extends BaseModel {
    public ArrayList<OnLineModel> lives;
}
