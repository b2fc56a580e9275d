/*
 * Holds head-recommend results in a private MutableLiveData that, as a ViewModel field, survives
 * configuration changes.
 */
package com.quavatro.cyvozo.business.main.home.model;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.quavatro.cyvozo.business.main.home.model.entity.HomeHeadRecommendResultModel;

public class RefreshLiveViewModel extends ViewModel {

	private MutableLiveData<HomeHeadRecommendResultModel> headRecommendLiveData = new MutableLiveData<>();
}
