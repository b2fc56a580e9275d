/*
 * Drives a skill-card screen through three LiveData fields: the config list, a loading flag and
 * the user's skill-card info. Results arrive in two ways. getSkillConfig and orderTopSkillCard
 * subscribe to Rx calls that are delivered on the main thread. A java.util.Observer, registered at
 * construction, receives user skill-card updates. The observer stays registered from init until
 * onCleared removes it.
 */
package com.quavatro.cyvozo.user.skill.viewmodel

import com.galleza.lovepiggy.RxSchedulers
import androidx.lifecycle.MutableLiveData
import com.galleza.lovepiggy.ViewModelArgs
import com.galleza.lovepiggy.ToastUtils
import com.quavatro.cyvozo.common.widget.base.arch.BaseViewModel
import com.quavatro.cyvozo.logger.IKLog
import com.quavatro.cyvozo.user.skill.model.SkillCardConfigModel
import com.quavatro.cyvozo.user.skill.model.UserSkillCardsModel
import com.quavatro.cyvozo.user.skill.repo.UserSkillRepository
import java.util.Observer

class SkillIdentifyViewModel(application: ViewModelArgs) : BaseViewModel(application) {

    val mSkillConfig = MutableLiveData<List<SkillCardConfigModel.Data>>()

    val mLoadingStatus = MutableLiveData<Boolean>()

    val mUserSkillCardInfo = MutableLiveData<UserSkillCardsModel>()

    /**
     * Any update that is not a successful UserSkillCardsModel posts null, and a failed model also
     * shows its error message. In every case the loading flag is cleared. This is the only place a
     * successful top-order request ends loading.
     */
    private val onUpdateUserSkillObserver = Observer { _, o ->
        if (o is UserSkillCardsModel) {
            if (o.isSuccess)
                mUserSkillCardInfo.value = o else {
                ToastUtils.show(o.error_msg)
                mUserSkillCardInfo.value = null
            }
        } else {
            mUserSkillCardInfo.value = null
        }
        mLoadingStatus.value = false
    }

    init {
        UserSkillRepository.addUserSkillObserver(onUpdateUserSkillObserver)
    }

    fun getSkillConfig() {
        mSubscription.add(
                UserSkillRepository.fetchSkillCardConfig().observeOn(RxSchedulers.mainThread()).subscribe(
                        {
                            // A null or empty list leaves the previous config in place instead of
                            // posting an empty one.
                            it?.data()?.list?.takeIf { it.isNotEmpty() }?.let {
                                mSkillConfig.value = it
                            }
                        },
                        {
                            IKLog.d("SkillIdentifyViewModel.getSkillIdentifyViewModel", it.toString())
                        }
                )
        )
    }

    fun orderTopSkillCard(cardId: Int) {
        // After a successful response the flag stays true; only a failure response, an error or
        // the observer above clears it.
        mLoadingStatus.value = true
        mSubscription.add(
                UserSkillRepository.fetchSkillCardOrderTop(cardId).observeOn(RxSchedulers.mainThread()).subscribe(
                        {
                            if (!it.success) {
                                ToastUtils.show(it.errorMsg)
                                IKLog.d("SkillIdentifyViewModel.orderTopSkillCard", "${it.code}, ${it.errorMsg}")
                                mLoadingStatus.value = false
                            }
                        },
                        {
                            mLoadingStatus.value = false
                            IKLog.d("SkillIdentifyViewModel.orderTopSkillCard", "$it")
                        }
                )
        )
    }

    override fun onCleared() {
        super.onCleared()
        UserSkillRepository.removeUserSkillObserver(onUpdateUserSkillObserver)
    }

}
