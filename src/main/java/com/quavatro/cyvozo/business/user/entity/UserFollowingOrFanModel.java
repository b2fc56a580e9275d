package com.quavatro.cyvozo.business.user.entity;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.cyvozo.common.plugin.model.UserModel;

/**
 * 关注/粉丝列表的一项: 用户, 与我的关系, 以及正在直播的房间(若有).
 */
public class UserFollowingOrFanModel implements ProguardKeep {
    public UserModel user;
    public String relation;
    /** The room the user is live in, empty when not live. */
    public String living_id;
    public String live_type;
}
