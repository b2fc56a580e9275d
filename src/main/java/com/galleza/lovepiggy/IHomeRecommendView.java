package com.galleza.lovepiggy;

import com.quavatro.cyvozo.business.main.home.model.entity.HomeRecommendTagModel;
import com.quavatro.cyvozo.common.plugin.model.LiveModel;

import java.util.ArrayList;

/**
 * A recommendation room list as its presenter (HomeRecommendPresenter) drives it.
 */
public interface IHomeRecommendView {

    /** A page of rooms; pullToRefresh is set for the first page, which replaces the list. */
    void onLiveListLoaded(ArrayList<LiveModel> liveArrayList, boolean pullToRefresh);

    void onLoadFailed();

    void onTagsLoaded(ArrayList<HomeRecommendTagModel> list);
}
