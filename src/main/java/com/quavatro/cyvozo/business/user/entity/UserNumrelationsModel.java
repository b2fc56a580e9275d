/*
 * Answer envelope carrying the following and follower counts as ints.
 */
package com.quavatro.cyvozo.business.user.entity;

import com.quavatro.cyvozo.common.plugin.model.BaseModel;

/**
 * 关注数与粉丝数.
 */
public class UserNumrelationsModel extends BaseModel {
    public int num_followings;
    public int num_followers;
}
