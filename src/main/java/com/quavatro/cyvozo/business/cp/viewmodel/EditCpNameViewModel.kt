/*
 * Handles the two server calls behind renaming a CP company. verifyName sends only the text to a
 * word-check endpoint and, if that check passes, opens SelectCpGiftActivity with the id and the
 * name. edit posts the tid and nick to the invite_nick endpoint and finishes the host activity if
 * it succeeds. Both calls parse into ResponseWrapper<BaseModel> and count a reply as success only
 * when data is present and success is true. Any other reply shows the server message, or a fixed
 * fallback text when that message is empty. Network errors are logged and shown with the same
 * fallback.
 */
package com.quavatro.cyvozo.business.cp.viewmodel

import android.text.TextUtils

import com.galleza.lovepiggy.ApiEndpoint
import com.galleza.lovepiggy.Subscriber
import com.galleza.lovepiggy.HttpManager
import com.galleza.lovepiggy.ResponseWrapper
import com.galleza.lovepiggy.ViewModelHost
import com.quavatro.cyvozo.business.cp.SelectCpGiftActivity
import com.quavatro.cyvozo.common.plugin.model.BaseModel
import com.quavatro.cyvozo.common.widget.base.arch.BaseViewModel
import com.quavatro.cyvozo.logger.IKLog
import com.quavatro.cyvozo.mechanism.http.build.InkeURLBuilder
import com.quavatro.cyvozo.network.http.param.ParamEntity

class EditCpNameViewModel(host: ViewModelHost) : BaseViewModel(host) {

    /**
     * Sent unencrypted to the invite_nick path, with its URL built by InkeURLBuilder, and it
     * carries the partner's tid and the new nick.
     */
    @ApiEndpoint(encrypt = false, builder = InkeURLBuilder::class, path = "App/api/pattern/invite_nick")
    class EditCompanyNameParam(var tid: Int, var nick: String) : ParamEntity()

    @ApiEndpoint(encrypt = false, builder = InkeURLBuilder::class, path = "App/api/pattern/check_rubbish_word")
    private class VerifyCompanyNameParam(var content: String) : ParamEntity()

    fun edit(tid: Int, nick: String) {
        val params = EditCompanyNameParam(tid, nick)
        /**
         * The reply is parsed into a ResponseWrapper of BaseModel, and the null and zero-byte
         * arguments are passed as they are.
         */
        HttpManager.post(params, ResponseWrapper(BaseModel::class.java), null, 0.toByte())
                .subscribe(object : Subscriber<Any?>() {
                    override fun onNext(any: Any?) {
                        handleResult(any as ResponseWrapper<BaseModel>?)
                    }

                    override fun onCompleted() {
                    }

                    override fun onError(e: Throwable) {
                        IKLog.d("EditCpNameViewModel/edit error ${e.message}")
                        showToast("修改失败，请重试！")
                    }

                    fun handleResult(marks: ResponseWrapper<BaseModel>?) {
                        // Both conditions must hold: a reply with success true but null data still
                        // counts as a failure and shows a toast.
                        if (marks?.data != null && marks.success) {
                            finishActivity()
                        } else {
                            // A null or empty server message falls back to the fixed retry text,
                            // and otherwise the server's own message is shown.
                            showToast(if (TextUtils.isEmpty(marks?.message)) "修改失败，请重试！" else marks?.message)
                        }
                    }
                })
    }

    /**
     * Only the name is sent for checking. The id is not sent and is only passed on to the gift
     * screen.
     */
    fun verifyName(id: Int, name: String) {
        val params = VerifyCompanyNameParam(name)
        HttpManager.post(params, ResponseWrapper(BaseModel::class.java), null, 0.toByte())
                .subscribe(object : Subscriber<Any?>() {
                    override fun onNext(any: Any?) {
                        handleResult(any as ResponseWrapper<BaseModel>?)
                    }

                    override fun onCompleted() {
                    }

                    override fun onError(e: Throwable) {
                        IKLog.d("EditCpNameViewModel/verify error ${e.message}")
                        showToast("敏感词校验失败，请重试！")
                    }

                    fun handleResult(marks: ResponseWrapper<BaseModel>?) {
                        if (marks?.data != null && marks.success) {
                            // The gift screen gets the same name that just passed the check,
                            // together with the id.
                            startActivity(SelectCpGiftActivity::class.java,
                                    SelectCpGiftActivity.newIntent(id, name))
                        } else {
                            showToast(if (TextUtils.isEmpty(marks?.message)) "敏感词校验失败，请重试！" else marks?.message)
                        }
                    }
                })
    }
}
