/*
 * Receives the result of a tab load started by HomeHotAutoRefreshManager and writes it into the
 * manager's viewModel with postValue. It writes only if the load still matches the current tab and
 * auto refresh is on; otherwise the response is discarded.
 */
package com.galleza.lovepiggy

import com.quavatro.cyvozo.business.main.home.model.entity.HomeHeadRecommendResultModel
import com.quavatro.cyvozo.logger.IKLog
import rx.Subscriber

class HomeHotRecommendSubscriber internal constructor(
    private val tagId: Int,
    private val isTabList: Int
) : Subscriber<HomeHeadRecommendResultModel>() {

    override fun onNext(it : HomeHeadRecommendResultModel) {
        IKLog.d("HomeHot/getTabData onNext: auto Refresh tagId= " + tagId + ", curTagId=" + HomeHotAutoRefreshManager.tabId
                + ", isGetTabList= " + isTabList + ", enable autorefresh=" + HomeHotAutoRefreshManager.autoRefreshEnabled)
        // Example: a load for tag 5 that finishes after tabId has changed to 7 is ignored. So is
        // any response that arrives while autoRefreshEnabled is false.
        if (tagId == HomeHotAutoRefreshManager.tabId && HomeHotAutoRefreshManager.autoRefreshEnabled) {
            HomeHotAutoRefreshManager.viewModel?.hasMoreRoom?.postValue(it.hasMore())
            if (isTabList == 1) {
                HomeHotAutoRefreshManager.viewModel?.tabList?.postValue(it.tags)
            } else {
                // The refresh loads page 1, which replaces the list shown.
                HomeHotAutoRefreshManager.viewModel?.mCurrentPage = 1
                HomeHotAutoRefreshManager.viewModel?.liveModelList?.postValue(it.lives)
            }
        }
    }

    override fun onError(error: Throwable) {
        // Errors are only logged; the manager's timer re-posts the next load whatever the outcome.
        IKLog.d("HomeHot/getTabData auto Refresh error = " + error.message)
    }

    override fun onCompleted() {
    }

}
