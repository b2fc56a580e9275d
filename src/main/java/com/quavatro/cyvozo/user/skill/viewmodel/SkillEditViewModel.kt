/*
 * Drives the skill-card edit screen: it uploads a recorded voice, applies the card with the
 * returned URL, and loads the card configuration for a card type. Results go to mApplySkill and
 * mSkillConfig. mLoadingStatus becomes true when an upload or apply starts and false on each
 * ending path, except a successful upload, where applySkillCard takes over and clears it when it
 * finishes. Every subscription is added to mSubscription.
 */
package com.quavatro.cyvozo.user.skill.viewmodel

import androidx.lifecycle.MutableLiveData
import com.galleza.lovepiggy.RxSchedulers
import com.galleza.lovepiggy.ToastHelper
import com.galleza.lovepiggy.UploadHelper
import com.galleza.lovepiggy.UploadResult
import com.galleza.lovepiggy.ViewModelArgs
import com.quavatro.cyvozo.common.plugin.model.BaseModel
import com.quavatro.cyvozo.common.widget.base.arch.BaseViewModel
import com.quavatro.cyvozo.logger.IKLog
import com.quavatro.cyvozo.user.skill.model.SkillCardConfigModel
import com.quavatro.cyvozo.user.skill.repo.UserSkillRepository

class SkillEditViewModel(args: ViewModelArgs) : BaseViewModel(args) {
    val mApplySkill = MutableLiveData<BaseModel>()
    val mSkillConfig = MutableLiveData<SkillCardConfigModel.Data?>()

    val mLoadingStatus = MutableLiveData<Boolean>()

    fun applySkillCardAndVoice(param: UserSkillRepository.ApplySkillParam) {
        // A null or empty voice returns before loading is set or any request is made.
        if (param.voice.isNullOrEmpty()) {
            IKLog.i("uploadVoice localUrl is empty")
            return
        }
        mLoadingStatus.value = true
        mSubscription.add(
            UserSkillRepository.uploadVoice(param.voice)
                .subscribeOn(RxSchedulers.worker())
                .observeOn(RxSchedulers.mainThread())
                .subscribe(
                    {
                        // Any emitted value that is not an UploadResult counts as a failed upload.
                        if (it is UploadResult) {
                            // param is changed in place: voice turns from the local path into the
                            // uploaded URL before applySkillCard sends it.
                            param.voice = UploadHelper.getInstance().extractUrl(it)
                            applySkillCard(param)
                        } else {
                            mLoadingStatus.value = false
                            ToastHelper.showToast("上传语音失败")
                        }
                    },
                    {
                        mLoadingStatus.value = false
                        IKLog.d("SkillAudioEditViewModel.uploadVoice", it.toString())
                        ToastHelper.showToast("网络较差，请稍后再试")
                    }
                )
        )
    }

    fun getSkillConfig(cardType: Int) {
        val subscription = UserSkillRepository.fetchSkillCardConfig(cardType)
            .observeOn(RxSchedulers.mainThread())
            .subscribe(
                {
                    // Only the first list entry is used, and a null response or empty list posts
                    // null. If that first entry is itself null, mSkillConfig keeps its previous
                    // value.
                    if (it != null && it.data?.list.isNullOrEmpty().not()) {
                        it.data?.list?.get(0)?.let { config ->
                            mSkillConfig.value = config
                        }
                    } else {
                        mSkillConfig.value = null
                    }
                },
                {
                    mSkillConfig.value = null
                    IKLog.d("SkillIdentifyViewModel.getSkillIdentifyViewModel", it.toString())
                }
            )
        mSubscription.add(subscription)
    }

    fun applySkillCard(param: UserSkillRepository.ApplySkillParam) {
        // Set here as well because this method can be called directly, not only after an upload.
        mLoadingStatus.value = true
        val subscription = UserSkillRepository.applySkill(param).observeOn(RxSchedulers.mainThread()).subscribe(
            {
                mLoadingStatus.value = false
                // Success is judged by the inner data's isSuccess. On failure, the response
                // message is shown as a toast and -2 or emptyErrorMsg is logged when code or
                // message is missing.
                if (it?.data?.isSuccess == true) {
                    mApplySkill.value = it.data
                } else {
                    ToastHelper.showToast(it?.message)
                    IKLog.d(
                        "SkillEditViewModel.applySkill",
                        "${it?.code ?: -2}, ${it?.message ?: "emptyErrorMsg"}"
                    )
                }
            },
            {
                // A request error only clears loading and logs, with no toast, unlike the upload
                // error path.
                mLoadingStatus.value = false
                IKLog.d("SkillEditViewModel.applySkill", it.toString())
            })
        mSubscription.add(subscription)
    }
}
