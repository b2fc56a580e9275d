package com.quavatro.cyvozo.business.user.entity;

import com.quavatro.cyvozo.common.plugin.model.BaseModel;

/**
 * 用户靓号接口的返回.
 */
public class UserBeautifulModel extends BaseModel {
}
