/*
 * Wraps the answer to a profile or avatar change; getUser returns the user field unchanged, which
 * is null until it is set.
 */
package com.quavatro.cyvozo.business.user.account.entity;

import com.quavatro.cyvozo.common.plugin.model.BaseModel;
import com.quavatro.cyvozo.common.plugin.model.UserModel;

/**
 * 修改资料/头像的返回: 修改后的用户信息.
 */
public class UserModifyResult extends BaseModel {
    public UserModel user;

    public UserModel getUser() {
        return user;
    }
}
