/*
 * Fetches the home campaign banner and publishes it through homeBanner, a read-only view of the
 * private MutableLiveData. loadHomeBanner starts the request. A success sets the banner only when
 * data is present, and a failure resets it to null. onCleared disposes any pending subscription.
 */
package com.quavatro.cyvozo.business.main.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.galleza.lovepiggy.CampaignBannerRequests
import com.galleza.lovepiggy.DisposableBag
import com.galleza.lovepiggy.ToastUtils
import com.quavatro.android.network.ApiDataResult
import com.quavatro.android.network.ApiException
import com.quavatro.cyvozo.business.main.model.CampaignBannerModel
import com.quavatro.cyvozo.logger.IKLog

class CampaignBannerViewModel : ViewModel() {

    private val disposables = DisposableBag()

    private val banner = MutableLiveData<CampaignBannerModel>()

    val homeBanner: LiveData<CampaignBannerModel> = banner

    fun loadHomeBanner() {
        disposables.add(CampaignBannerRequests.getHomeBanner().subscribe({ onBannerResult(it) }, { onBannerError(it) }))
    }

    private fun onBannerResult(result: ApiDataResult<CampaignBannerModel>) {
        // A result whose data is null leaves the previous banner in place, unlike the error path.
        result.data?.let { banner.value = it }
    }

    private fun onBannerError(e: Throwable) {
        if (e is ApiException) {
            ToastUtils.show(e.message)
        }
        // Observers must handle null here even though the type parameter is non-null.
        banner.value = null
        IKLog.d("CampaignBanner.getHomeBanner", e.toString())
    }

    override fun onCleared() {
        super.onCleared()
        disposables.clear()
    }

}
