/*
 * Charge-screen presenter that loads three things independently and hands each to chargeView: the
 * user account, the payment packages for a room, and home banners. The account and payment
 * requests pass through filter checks that show failure feedback and drop bad results, so onNext
 * only sees valid data. Payment loading also drives loadingView: it hides on success and shows a
 * load failure on rejection or error. Banner failures of either kind show the same retry toast.
 */
package com.galleza.lovepiggy

import android.content.Context

import com.quavatro.cyvozo.business.commercial.pay.entity.PaymentInfoListModel
import com.quavatro.cyvozo.business.main.home.model.HomeContentNetManager
import com.quavatro.cyvozo.business.main.home.model.entity.HomeBannerResponseModel
import com.quavatro.cyvozo.user.account.UserAccountResultModel

/**
 * 封装获取用户信息，钱包信息，首页广告
 */
class UserInfoFetchTask(context: Context, private val chargeView: ChargeContract.View, private val chargeModel: ChargeContract.Model) :  BaseChargePresenter(context, chargeView, chargeModel), ChargeContract.Presenter {

    private val tag = UserInfoFetchTask::class.java.name

    override fun loadUserAccount() {
        // When checkUser returns false the item is filtered out and onNext never runs, so the view
        // keeps its previous account.
        chargeModel.requestUserAccount().filter(ResultFunction<NetResult<UserAccountResultModel>, Boolean> { rv ->
            checkUser(rv)
        }).subscribe(object : ResultSubscriber<NetResult<UserAccountResultModel>>() {
            override fun onNext(rv: NetResult<UserAccountResultModel>) {
                storeUser(rv)
            }

            override fun onCompleted() {

            }

            // Request errors are only printed; there is no toast or view update on this path.
            override fun onError(e: Throwable) {
                e.printStackTrace()
            }

            private fun storeUser(rv: NetResult<UserAccountResultModel>) {
                chargeView.setUserAccount(rv.data)
            }
        })
    }

    private fun checkUser(rv: NetResult<UserAccountResultModel>): Boolean {
        val userAccountResultModel = rv.data
        // Valid only if the request succeeded, data and account are non-null, and dm_error is 0.
        val flag = rv.success && userAccountResultModel != null && userAccountResultModel.account != null && userAccountResultModel.dm_error == 0
        if (!flag) ToastUtils.show(AppContextUtils.getString(com.cyvozo.gift.R.string.network_no_avaliable))
        return flag
    }

    override fun loadPayments(roomID: String) {
        // Payments are filtered by checkPayments, which already shows the load failure for
        // rejected results.
        chargeModel.requestPayments(roomID).filter { rv -> checkPayments(rv) }.subscribe(object : ResultSubscriber<NetResult<*>>() {

            override fun onNext(rv: NetResult<*>) {
                onPayments(rv)
            }

            override fun onCompleted() {

            }

            override fun onError(e: Throwable) {
                e.printStackTrace()
                loadingView.showLoadFailed()
            }

            private fun onPayments(rv: NetResult<*>) {
                loadingView.hideLoading()
                // The data has already passed checkPayments, so here it is a non-null model with
                // at least one payment.
                chargeView.setDiamondPackage(rv.data as PaymentInfoListModel?)
            }
        })
    }

    override fun loadBanners() {
        // Passes a success handler and an error handler; a non-success result and a thrown error
        // both end in the same retry toast.
        HomeContentNetManager.getHomeBanners(0,6).subscribe(object : ResultAction<NetResult<HomeBannerResponseModel>> {

            override fun call(rv: NetResult<HomeBannerResponseModel>) {
                onBanners(rv)
            }

            private fun onBanners(rv: NetResult<HomeBannerResponseModel>) {
                if (rv.success) {
                    showBanners(rv)
                } else {
                    showNetworkError()
                }
            }

            private fun showBanners(rv: NetResult<HomeBannerResponseModel>) {
                // A successful result with null data updates nothing and shows no message.
                if (rv.data != null) {
                    val dataModel = rv.data
                    //业务数据封装，
                    chargeView.setBanners(dataModel.banner_list)
                }
            }

            private fun showNetworkError() {
                ToastUtils.show("网络不稳定，请重试")
            }
        }, { e ->
            e.printStackTrace()
            ToastUtils.show("网络不稳定，请重试")
        })
    }

    private fun checkPayments(rv: NetResult<*>): Boolean {
        val dataModel = rv.data as PaymentInfoListModel?
        val flag = rv.success && dataModel != null && !CollectionUtils.isEmpty(dataModel.payments)
        if (!flag) loadingView.showLoadFailed()
        return flag
    }
}
