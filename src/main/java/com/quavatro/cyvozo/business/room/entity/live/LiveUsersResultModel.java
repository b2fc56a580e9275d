package com.quavatro.cyvozo.business.room.entity.live;

import com.quavatro.cyvozo.common.plugin.model.BaseModel;

import java.util.List;

/**
 * The room's online users (App/api/live/users): a page of users and the total count.
 */
public class LiveUsersResultModel extends BaseModel {
    public List<LiveOnlineUserModel> users;
    public int total;
}
