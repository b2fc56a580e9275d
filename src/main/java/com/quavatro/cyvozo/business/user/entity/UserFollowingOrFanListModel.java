/*
 * One page of the follow or fan list; users holds this page's entries, while total is the count
 * across all pages.
 */
package com.quavatro.cyvozo.business.user.entity;

import com.quavatro.cyvozo.common.plugin.model.BaseModel;

import java.util.ArrayList;

/**
 * 关注/粉丝列表一页的返回; total 是总数.
 */
public class UserFollowingOrFanListModel extends BaseModel {
    public ArrayList<UserFollowingOrFanModel> users;
    public int total;
}
