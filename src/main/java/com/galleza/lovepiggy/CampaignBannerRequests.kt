package com.galleza.lovepiggy

import com.quavatro.android.network.ApiDataResult
import com.quavatro.cyvozo.business.main.model.CampaignBannerModel
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers

/**
 * The campaign banners of the home pop list; answered on the main thread.
 */
object CampaignBannerRequests {

    fun getHomeBanner(): Observable<ApiDataResult<CampaignBannerModel>> =
        ServiceCreator.instance.create(HomeApiService::class.java)
            .getPopupList()
            .compose(ApiResultTransformer())
            .observeOn(AndroidSchedulers.mainThread())
}
