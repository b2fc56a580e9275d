/*
 * Answer envelope whose data field is the list of rooms found.
 */
package com.quavatro.cyvozo.business.user.entity;

import com.quavatro.cyvozo.common.plugin.model.BaseModel;

import java.util.ArrayList;

/**
 * 搜索房间的返回.
 */
public class SearchRoomResultModel extends BaseModel {
    public ArrayList<SearchRoomModel> data;
}
