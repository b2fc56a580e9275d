package com.quavatro.cyvozo.business.user.search.entity;

import com.quavatro.cyvozo.business.main.recommend.entity.HomeRecCard;
import com.quavatro.cyvozo.common.plugin.model.BaseModel;

import java.util.List;

/**
 * What the search start page shows: the recommended cards and the user's recent searches.
 */
public class SearchModel extends BaseModel {
    public List<HomeRecCard> cards;
    public List<SearchHistoryModel> searchHistoryModels;
}
