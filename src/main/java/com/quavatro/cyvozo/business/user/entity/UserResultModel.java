/*
 * Answer envelope for user info; getUser returns the user field unchanged, which is null until it
 * is set.
 */
package com.quavatro.cyvozo.business.user.entity;

import com.quavatro.cyvozo.common.plugin.model.BaseModel;
import com.quavatro.cyvozo.common.plugin.model.UserModel;

/**
 * 用户信息接口的返回.
 */
public class UserResultModel extends BaseModel {
    public UserModel user;

    public UserModel getUser() {
        return user;
    }
}
