package com.galleza.lovepiggy;

import com.quavatro.cyvozo.business.main.home.model.entity.HomeRecommendTagModel;
import com.quavatro.cyvozo.common.plugin.model.LiveModel;

import java.util.ArrayList;

/**
 * The tabbed recommendation view as its presenter (RecommendTagPresenter) drives it.
 */
public interface RecommendTagView {

    void setSelectedPosition(int position);

    void onDataChanged(ArrayList<LiveModel> listModels, boolean isHttpResult);

    /** No tags could be loaded. */
    void hide();

    void refreshTags(ArrayList<HomeRecommendTagModel> tags);
}
