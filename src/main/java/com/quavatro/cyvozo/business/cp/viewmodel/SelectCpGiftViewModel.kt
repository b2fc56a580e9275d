/*
 * Loads the gift options for inviting a target user as a CP partner, preselects the first gift,
 * and then posts the invite with the chosen gift. Callers set targetUid (and optionally tidNick)
 * before calling loadGiftList. On success, loadGiftList publishes giftEntity and selectedGiftId,
 * and sendGift reads both of them. The loading flag is raised when a request starts and cleared on
 * every outcome. sendDone reports the result of the invite to observers.
 */
package com.quavatro.cyvozo.business.cp.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.galleza.lovepiggy.ApiClient
import com.galleza.lovepiggy.HttpApi.ApiEndpoint
import com.galleza.lovepiggy.JsonModelParser
import com.galleza.lovepiggy.ResponseCallback
import com.galleza.lovepiggy.ResponseParser
import com.galleza.lovepiggy.ToastUtils
import com.quavatro.cyvozo.R
import com.quavatro.cyvozo.business.cp.entity.CpGiftEntity
import com.quavatro.cyvozo.common.plugin.model.BaseModel
import com.quavatro.cyvozo.mechanism.http.build.InkeDefaultURLBuilder
import com.quavatro.cyvozo.network.http.param.ParamEntity

class SelectCpGiftViewModel : ViewModel() {

    /**
     * Sent as tid_nick in the invite request; it stays null unless the caller assigns it.
     */
    var tidNick: String? = null

    val giftEntity: MutableLiveData<CpGiftEntity> = MutableLiveData()
    /**
     * Holds the first gift's id after a successful load; sendGift and currentGiftId fall back to 0
     * while it is unset.
     */
    val selectedGiftId: MutableLiveData<Int> = MutableLiveData()
    /**
     * Becomes true after a successful invite and false only for failure code 701; other failures
     * leave it unchanged.
     */
    val sendDone: MutableLiveData<Boolean> = MutableLiveData()

    val loading = MutableLiveData<Boolean>()

    /**
     * Stays at -1 until assigned; it is sent as the list request's id and the invite's tid, so set
     * it before either call.
     */
    var targetUid: Int = -1

    fun loadGiftList() {
        loading.value = true
        val callback = object : ResponseCallback<ResponseParser<*>> {
            override fun onSuccess(bar: ResponseParser<*>) {
                onGiftListSuccess(bar as JsonModelParser<CpGiftEntity>)
            }

            override fun onFail(code: Int, msg: String) {
                loading.value = false
                ToastUtils.showToast(msg)
            }

            private fun onGiftListSuccess(bar: JsonModelParser<CpGiftEntity>) {
                loading.value = false
                // On a failed response the error message is shown, and giftEntity and
                // selectedGiftId keep their previous values.
                if (bar.isSuccess && bar.data != null) {
                    val entity = bar.data
                    // An empty gift list is still published, but selectedGiftId keeps whatever
                    // value it had before.
                    if (!entity.gifts.isNullOrEmpty()) {
                        selectedGiftId.value = entity.gifts!![0].id
                    }
                    giftEntity.value = entity
                } else {
                    ToastUtils.showToast(bar.errorMsg)
                }
            }
        }
        val param = ReqCpGiftListParam().also {
            it.id = this.targetUid
        }
        ApiClient.request(param, JsonModelParser(CpGiftEntity::class.java), callback, 0.toByte()).execute()
    }

    fun sendGift() {
        // Nothing is sent, and loading is not raised, until a list containing at least one gift
        // has been loaded.
        val data = giftEntity.value ?: return
        if (data.gifts.isNullOrEmpty()) {
            return
        }
        loading.value = true
        val all = object : ResponseCallback<ResponseParser<*>> {
            override fun onSuccess(marks: ResponseParser<*>) {
                onSendSuccess(marks as ResponseParser<BaseModel>)
            }

            override fun onFail(code: Int, msg: String) {
                loading.value = false
                if (701 == code) {
                    ToastUtils.showToast(R.string.diamond_is_not_enough)
                    sendDone.value = false
                } else {
                    ToastUtils.showToast(msg)
                }
            }

            private fun onSendSuccess(marks: ResponseParser<BaseModel>) {
                // A response that reports success but carries code -1 is routed through onFail,
                // which clears loading.
                if (!marks.isSuccess || marks.code == -1) {
                    val code = marks.code
                    onFail(code, marks.errorMsg)
                    return
                }
                // A positive id shows the with-gift message; an id of 0 or below, or a null id,
                // shows the plain invite message.
                selectedGiftId.value?.let {
                    if (it > 0) {
                        ToastUtils.showToast(R.string.invite_cp_with_gift_success)
                    } else {
                        ToastUtils.showToast(R.string.invite_cp_success)
                    }
                } ?: run {
                    ToastUtils.showToast(R.string.invite_cp_success)
                }

                loading.value = false
                sendDone.value = true
            }
        }
        val param = SendCpGiftParam().also {
            it.tid = targetUid
            // Falls back to 0 when nothing is selected, which onSendSuccess then treats as an
            // invite without a gift.
            it.gift_id = selectedGiftId.value ?: 0
            it.tid_nick= tidNick
        }
        ApiClient.post(param, ResponseParser(BaseModel::class.java), all, 0.toByte()).execute()
    }

    fun currentGiftId(): Int {
        return selectedGiftId.value ?: 0
    }

    @ApiEndpoint(path = "App/api/pattern/gift_list", builder = InkeDefaultURLBuilder::class)
    private class ReqCpGiftListParam : ParamEntity() {
        var id: Int = 0
    }

    @ApiEndpoint(path = "App/api/pattern/invite", builder = InkeDefaultURLBuilder::class)
    private class SendCpGiftParam : ParamEntity() {
        var tid: Int = 0
        var gift_id: Int = 0
        var tid_nick : String ?= null
    }
}
