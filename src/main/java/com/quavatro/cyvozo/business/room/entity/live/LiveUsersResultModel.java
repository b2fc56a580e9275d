package com.quavatro.cyvozo.business.room.entity.live;

import com.quavatro.cyvozo.common.plugin.model.BaseModel;
import com.quavatro.cyvozo.common.plugin.model.UserModel;

import java.util.List;

/**
 * The room's online users (App/api/live/users): a page of users and the total count.
 */
public class LiveUsersResultModel extends BaseModel {
    public List<UserModel> users;
    public int total;
}
