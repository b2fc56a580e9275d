/*
 * The medal answer is nested: verify_group holds the groups, and each group holds its own list of
 * UserMedalBean items.
 */
package com.quavatro.cyvozo.business.user.account.model.entity;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.cyvozo.common.plugin.model.BaseModel;

import java.util.ArrayList;

/**
 * 用户勋章接口的返回: 按认证分组, 每组一串勋章.
 */
public class UserMedalModel extends BaseModel {
    public ArrayList<VerifyGroupBean> verify_group;

    /**
     * One group of medals; list keeps the medals in the order they were received.
     */
    public static class VerifyGroupBean implements ProguardKeep {
        public ArrayList<UserMedalBean> list;
    }
}
