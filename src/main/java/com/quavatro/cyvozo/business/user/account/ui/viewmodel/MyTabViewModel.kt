/*
 * Fetches three kinds of account data through UserRepository in viewModelScope coroutines and
 * publishes each successful result through its own SingleLiveEvent for the UI to observe. Each
 * request attaches a CoroutineExceptionHandler that logs the throwable, so a failing fetch does
 * not crash. Null or unsuccessful results leave the event untouched. Only the user info request
 * tracks an in-flight flag.
 */
package com.quavatro.cyvozo.business.user.account.ui.viewmodel

import androidx.lifecycle.viewModelScope
import com.galleza.lovepiggy.MenuItemImpl
import com.galleza.lovepiggy.UserRepository
import com.quavatro.cyvozo.business.user.account.model.UnionSwitchModel
import com.quavatro.cyvozo.business.user.entity.UserNumrelationsModel
import com.quavatro.cyvozo.business.user.entity.UserResultModel
import com.quavatro.cyvozo.common.widget.base.arch.BaseViewModel
import com.quavatro.cyvozo.common.widget.base.arch.SingleLiveEvent
import com.quavatro.cyvozo.logger.IKLog
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.launch

class MyTabViewModel(application: MenuItemImpl) : BaseViewModel(application) {
    private val mTAG = "MyTabTag"
    var unionSwitchConfigData: SingleLiveEvent<UnionSwitchModel> = SingleLiveEvent()
    var userStaticInfoData : SingleLiveEvent<UserResultModel> = SingleLiveEvent()
    var userRelationshipData : SingleLiveEvent<UserNumrelationsModel> = SingleLiveEvent()
    /**
     * Set true before the user info coroutine starts and cleared after the fetch returns or in the
     * exception handler, so it ends false whether the call succeeds, fails or throws.
     */
    var  isLoadingUserInfo=false
    /**请求 union 开关配置*/
    fun requestUnionSwitchConfig() {
        viewModelScope.launch(CoroutineExceptionHandler({ _, throwable ->
            IKLog.d(mTAG, "CoroutineExceptionHandler requestUnionSwitchConfig", throwable.message)
        })) {
            val result = UserRepository.fetchUnionSwitchConfig()
            // Only a non-null, successful result reaches observers; other results are silently
            // dropped.
            if (result != null && result.success()) {
                unionSwitchConfigData.value = result.data
            }
        }
    }

    /**请求 user Info*/
    fun requestUserInfo(uid:Int) {
        isLoadingUserInfo=true
        viewModelScope.launch(CoroutineExceptionHandler({ _, throwable ->
            isLoadingUserInfo=false
            IKLog.d(mTAG, "CoroutineExceptionHandler requestUnionSwitchConfig", throwable.message)
        })) {
            val result = UserRepository.fetchUserInfo(uid)
            isLoadingUserInfo=false
            if (result != null && result.isSuccess) {
                // Unlike the union switch request, the whole result model is published rather than
                // its data field.
                userStaticInfoData.value = result
            }
        }
    }

    /**请求 user relationship*/
    fun requestUserRelationship(uid:Int) {
        viewModelScope.launch(CoroutineExceptionHandler({ _, throwable ->
            IKLog.d(mTAG, "CoroutineExceptionHandler requestUserRelationship", throwable.message)
        })) {
            val result = UserRepository.fetchUserRelationship(uid)
            if (result != null && result.isSuccess) {
                userRelationshipData.value=result
            }
        }
    }
}
