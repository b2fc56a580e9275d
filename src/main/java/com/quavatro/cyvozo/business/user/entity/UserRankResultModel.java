package com.quavatro.cyvozo.business.user.entity;

import com.quavatro.cyvozo.common.plugin.model.BaseModel;

/**
 * 用户排名接口的返回.
 */
public class UserRankResultModel extends BaseModel {
}
