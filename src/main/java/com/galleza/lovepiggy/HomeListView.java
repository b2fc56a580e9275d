/*
 * Callback contract for a home list screen that receives recommended tags, live entries for a
 * first or appended page, and refresh completion.
 */
package com.galleza.lovepiggy;

import com.quavatro.cyvozo.business.main.home.model.entity.HomeRecommendTagModel;
import com.quavatro.cyvozo.common.plugin.model.LiveModel;

import java.util.ArrayList;

public interface HomeListView
{
	void onTagsLoaded( ArrayList<HomeRecommendTagModel> models );
    void onLivesLoaded( ArrayList<LiveModel> models, boolean isLoadMore );
	void onRefreshEnd();
}
