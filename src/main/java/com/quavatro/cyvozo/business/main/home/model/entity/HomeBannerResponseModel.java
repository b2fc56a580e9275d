/*
 * Adds the banner list to BaseModel. banner_list stays null until it is set, so check it before
 * use.
 */
package com.quavatro.cyvozo.business.main.home.model.entity;

import com.quavatro.cyvozo.common.plugin.model.BaseModel;

import java.util.ArrayList;

/**
 * banner 列表接口的返回.
 */
public class HomeBannerResponseModel extends BaseModel {
    public ArrayList<HomeBannerItemModel> banner_list;
}
