/*
 * Search answer with two separate lists: star_data for star cards and users for ordinary matching
 * users.
 */
package com.quavatro.cyvozo.business.user.entity;

import com.quavatro.cyvozo.common.plugin.model.BaseModel;

import java.util.ArrayList;

/**
 * 搜索用户的返回: 明星卡片与普通用户.
 */
public class SearchUserResultModel extends BaseModel {
    public ArrayList<StarModel> star_data;
    public ArrayList<RecommendUserModel> users;
}
