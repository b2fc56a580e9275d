/*
 * Response model for a paged list of user relationships. Each entry pairs a user profile with a
 * relation string, a pattern value, a status int and optional live-room data.
 */
package com.quavatro.cyvozo.business.user.account.entity.notify;

import com.galleza.lovepiggy.JsonFieldName;
import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.cyvozo.common.plugin.model.BaseModel;
import com.quavatro.cyvozo.common.plugin.model.LiveModel;
import com.quavatro.cyvozo.common.plugin.model.UserModel;

import java.util.ArrayList;

/**
 *  关系链数据结构
 */

public class UserRelationshipEntity extends BaseModel implements ProguardKeep {
    public ArrayList<User> users;// 用户结构体
    /**
     * These two counts are set from the response alongside users; nothing shown here checks them
     * against the list size.
     */
    public int start;
    public int total;

    public static class User implements ProguardKeep {
        public Property user;// 用户信息

        public String relation;             //用户关系
        public int pattern_value;

        /**
         * 用户房间数据，可能为空
         */
        @JsonFieldName(value = "live_info")
        public LiveModel liveInfo;

        public int stat;
    }

    /**
     * Adds no members to UserModel, so each entry's user can be used anywhere a UserModel is
     * expected.
     */
    public static class Property extends UserModel implements ProguardKeep {

    }
}
