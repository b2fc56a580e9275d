/*
 * Loads, activates and pays for interact talents through TalentService, with each call in its own
 * coroutine on viewModelScope, and publishes results to SingleLiveEvent fields the UI observes.
 * Each launch has its own exception handler, which only logs, so a thrown call leaves its event
 * unset. A failed activation shows the server message and reloads the config. The user's gold
 * balance comes from a BalanceManager subscription rather than a coroutine.
 */
package com.quavatro.cyvozo.user.interact.viewmodel

import androidx.lifecycle.viewModelScope
import com.galleza.lovepiggy.MenuItemImpl
import com.galleza.lovepiggy.ResourceHelper
import com.galleza.lovepiggy.TalentService
import com.galleza.lovepiggy.ToastHelper
import com.quavatro.android.network.ApiBaseResult
import com.quavatro.cyvozo.R
import com.quavatro.cyvozo.common.widget.base.arch.BaseViewModel
import com.quavatro.cyvozo.common.widget.base.arch.SingleLiveEvent
import com.quavatro.cyvozo.logger.IKLog
import com.quavatro.cyvozo.user.account.BalanceManager
import com.quavatro.cyvozo.user.interact.model.UserSelectedTalentsModel
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.launch
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

class InteractTalentViewModel(context: MenuItemImpl) : BaseViewModel(context) {

    /**
     * Set only when requestInteractTalentConfigData gets a successful, non-null result.
     */
    var talentsConfigData: SingleLiveEvent<UserSelectedTalentsModel> = SingleLiveEvent()

    /**
     * Set only when requestUserInteractTalentList gets a successful, non-null result.
     */
    var selectedTalentsData: SingleLiveEvent<UserSelectedTalentsModel> = SingleLiveEvent()

    /**
     * Holds the account gold from each successful balance update, or 0.0 when that value is
     * absent.
     */
    var userBalanceData: SingleLiveEvent<Double> = SingleLiveEvent()

    /**
     * Receives any non-null pay result, failed ones included, so observers must check success
     * themselves.
     */
    var talentChargeData: SingleLiveEvent<ApiBaseResult?> = SingleLiveEvent()

    fun requestInteractTalentConfigData() {
        viewModelScope.launch(ConfigExceptionHandler()) {
            val apiResult = TalentService.fetchConfig()

            if (apiResult != null && apiResult.success()) {
                talentsConfigData.value = apiResult.data
            }

        }
    }

    fun postActiveInteractTalent(list: ArrayList<Int>) {
        viewModelScope.launch(ActiveExceptionHandler()) {
            val apiResult = TalentService.activate(list)

            if (apiResult != null && apiResult.success()) {
                ToastHelper.show(ResourceHelper.getString(R.string.global_save_success))
            } else {
                ToastHelper.show(apiResult?.message)
                // Refreshes talentsConfigData from the server after a failed or null result. An
                // exception thrown by activate goes to ActiveExceptionHandler instead, so it shows
                // no toast and triggers no refresh.
                requestInteractTalentConfigData()
            }

        }
    }

    fun postPayInteractTalent(anchorId: Int, id: Int, liveId: String) {
        viewModelScope.launch(UserTalentListExceptionHandler.PayExceptionHandler()) {
            // The argument order differs from this method's parameters: id, then liveId, then
            // anchorId.
            val apiResult = TalentService.pay(id, liveId, anchorId)

            if (apiResult != null) {
                talentChargeData.value = apiResult
            }
        }
    }

    fun requestUserInteractTalentList(tid: Int) {
        viewModelScope.launch(UserTalentListExceptionHandler()) {
            val apiResult = TalentService.fetchUserTalents(tid)

            if (apiResult != null && apiResult.success()) {
                selectedTalentsData.value = apiResult.data
            }

        }
    }

    fun requestUserBalance() {
        // Each call adds another subscription to mSubscription, so calling this twice delivers
        // every balance update twice.
        mSubscription.add(
            BalanceManager.getInstance().observe().subscribe {
                if (it?.success == true) {
                    // A missing data, account or gold value becomes 0.0. Unsuccessful updates
                    // leave userBalanceData unchanged.
                    val balance = it.data?.account?.gold ?: 0.0
                    userBalanceData.value = balance
                }
            }
        )
    }

    /**
     * Logs the message at debug level only. The coroutine ends and no LiveData is updated.
     */
    private class ConfigExceptionHandler : AbstractCoroutineContextElement(CoroutineExceptionHandler), CoroutineExceptionHandler {
        override fun handleException(context: CoroutineContext, exception: Throwable) {
            IKLog.d("InteractTalentTag", "CoroutineExceptionHandler requestInteractTalentConfigData", exception.message)
        }
    }

    private class UserTalentListExceptionHandler : AbstractCoroutineContextElement(CoroutineExceptionHandler), CoroutineExceptionHandler {
        override fun handleException(context: CoroutineContext, exception: Throwable) {
            IKLog.d("InteractTalentTag", "CoroutineExceptionHandler requestUserInteractTalentList", exception.message)
        }

        /**
         * Nested, not inner, so it holds no reference to its outer handler. postPayInteractTalent
         * uses it.
         */
        class PayExceptionHandler : AbstractCoroutineContextElement(CoroutineExceptionHandler), CoroutineExceptionHandler {
            override fun handleException(context: CoroutineContext, exception: Throwable) {
                IKLog.d("InteractTalentTag", "CoroutineExceptionHandler postPayInteractTalent", exception.message)
            }
        }
    }

    private class ActiveExceptionHandler : AbstractCoroutineContextElement(CoroutineExceptionHandler), CoroutineExceptionHandler {
        override fun handleException(context: CoroutineContext, exception: Throwable) {
            IKLog.d("InteractTalentTag", "CoroutineExceptionHandler postActiveInteractTalent", exception.message)
        }
    }
}
