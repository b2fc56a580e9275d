/*
 * One user entry in search or recommendation results; live_id and live_type name the room the user
 * is live in.
 */
package com.quavatro.cyvozo.business.user.entity;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.cyvozo.common.plugin.model.UserModel;

/**
 * 搜索/推荐结果中的一个用户: 关系, 推荐理由, 以及正在直播的房间.
 */
public class RecommendUserModel implements ProguardKeep {
    public UserModel user;
    public String relation;
    public String reason;
    public String live_id;
    public String live_type;
}
