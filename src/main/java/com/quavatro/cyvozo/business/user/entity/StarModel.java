/*
 * One star card. The star's uid is stored alongside user_info, which holds its user entry, and
 * records, which holds its SearchRecordModel list, as received.
 */
package com.quavatro.cyvozo.business.user.entity;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.cyvozo.business.user.search.entity.SearchRecordModel;

import java.util.ArrayList;

/**
 * 搜索结果中的明星卡片: show_type 1 是用户卡片(带背景图), 2 是房间记录.
 */
public class StarModel implements ProguardKeep {
    public int show_type;
    public int uid;
    public String background_image;
    public RecommendUserModel user_info;
    public ArrayList<SearchRecordModel> records;
}
