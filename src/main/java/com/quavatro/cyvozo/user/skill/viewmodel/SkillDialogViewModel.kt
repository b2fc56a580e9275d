/*
 * Loads recommended room skill cards for a skill id and exposes them through skillCardsResult,
 * which receives the data on success and null on any failure. Each subscription is kept in
 * retryHelper, which is cleared in onCleared.
 */
package com.quavatro.cyvozo.user.skill.viewmodel

import com.galleza.lovepiggy.RxSchedulers
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.galleza.lovepiggy.RetryHelper
import com.quavatro.cyvozo.logger.IKLog
import com.quavatro.cyvozo.user.skill.model.RoomSkillCardsModel
import com.quavatro.cyvozo.user.skill.repo.UserSkillRepository

class SkillDialogViewModel : ViewModel() {
    @JvmField
    var retryHelper = RetryHelper()

    val skillCardsResult = MutableLiveData<RoomSkillCardsModel?>()
    fun applySkill(skillId: String) {
        // On error skillCardsResult is set to null before the handler logs it.
        val subscription = UserSkillRepository.fetchRoomRecommendSkills(skillId).observeOn(RxSchedulers.mainThread()).doOnError {
            skillCardsResult.value = null
        }.subscribe({
            // A response counts only when it is non-null and success is true. Otherwise null is
            // posted, and -2 and emptyErrorMsg are logged when code or message is missing.
            if (it != null && it.success) {
                skillCardsResult.value = it.data
            } else {
                skillCardsResult.value = null
                IKLog.d("SkillEditViewModel.applySkill", "${it?.code ?: -2}, ${it?.message ?: "emptyErrorMsg"}")
            }
        }, SkillDialogErrorHandler)
        retryHelper.add(subscription)
    }

    override fun onCleared() {
        super.onCleared()
        retryHelper.clear()
    }
}
