/*
 * Loads a user's CP list in pages and removes a single CP relation, reporting results through
 * LiveData. getAllCp builds a RequestAllCpListParam from targetUid and page, then posts the parsed
 * UserCpListModel to cpListModel, or null on error. dropCpRelation sends a dismiss request and,
 * when the response counts as successful, publishes the removed id to removeUserId so observers
 * can update their list. targetUid must be set above zero before getAllCp does anything.
 */
package com.quavatro.cyvozo.business.cp.viewmodel

import androidx.lifecycle.MutableLiveData
import com.galleza.lovepiggy.HttpAnnotations
import com.galleza.lovepiggy.HttpCallback
import com.galleza.lovepiggy.HttpRequests
import com.galleza.lovepiggy.JsonModelParser
import com.galleza.lovepiggy.ResponseSubscriber
import com.galleza.lovepiggy.ApiResponse
import com.galleza.lovepiggy.ViewModelHost
import com.galleza.lovepiggy.ToastHelper
import com.quavatro.cyvozo.R
import com.quavatro.cyvozo.business.user.account.model.entity.UserCpListModel
import com.quavatro.cyvozo.business.user.account.viewmodel.UserDetailViewModel
import com.quavatro.cyvozo.common.plugin.model.BaseModel
import com.quavatro.cyvozo.common.widget.base.arch.BaseViewModel
import com.quavatro.cyvozo.logger.IKLog
import com.quavatro.cyvozo.mechanism.http.build.InkeURLBuilder
import com.quavatro.cyvozo.network.http.param.ParamEntity

class UserAllCpViewModel(host: ViewModelHost) : BaseViewModel(host) {
    /**
     * Zero-based page index that a refresh resets and a load more advances.
     */
    var page = 0
    var targetUid = 0

    val cpListModel = MutableLiveData<UserCpListModel>()
    val removeUserId = MutableLiveData<Int>()

    fun getAllCp(isLoadMore: Boolean) {
        // Without a valid target no request is sent and page stays unchanged.
        if (targetUid <= 0) return

        // A refresh restarts at 0, while a load more after page 2 asks for page 3.
        page = if (isLoadMore) page + 1 else 0

        HttpRequests.request(
            RequestAllCpListParam(targetUid, page, 30),
            JsonModelParser(UserCpListModel::class.java),
            null,
            0.toByte()
        ).subscribe(object : ResponseSubscriber<JsonModelParser<UserCpListModel>> {
            override fun onNext(r: JsonModelParser<UserCpListModel>?) {
                cpListModel.postValue(r?.data)
            }

            override fun onCompleted() {
            }

            override fun onError(e: Throwable) {
                // Null tells observers the load ended without data.
                cpListModel.postValue(null)
                IKLog.d("UserAllCpViewModel/getAllCp error ${e.message}")
            }
        })
    }

    fun dropCpRelation(id: Int) {
        val listener = object : HttpCallback<ApiResponse<BaseModel>> {
            override fun onSuccess(t: ApiResponse<BaseModel>) {
                // Both checks must pass, so a code of -1 counts as failure even when isSuccess is
                // true.
                if (t.isSuccess && t.code != -1) {
                    ToastHelper.showResMessage(R.string.dismiss_cp_success)
                    removeUserId.value = id
                } else {
                    ToastHelper.showMessage(t.errorMessage)
                }
            }

            override fun onFail(code: Int, msg: String) {
                ToastHelper.showMessage(msg)
            }
        }

        val req = UserDetailViewModel.ReqCpDismissParam(id)
        HttpRequests.send(req, ApiResponse(BaseModel::class.java), listener, 0.toByte()).execute()
    }

    /**
     * Request for one page, where tid, page and count come from getAllCp and count is fixed at 30.
     */
    @HttpAnnotations.UrlParam(cacheable = false, path = INK_URL_PATH, builder = InkeURLBuilder::class)
    private class RequestAllCpListParam(var tid: Int, var page: Int, var count: Int) : ParamEntity()

    companion object {
        private const val INK_URL_PATH = "App/api/pattern/all_list"
    }
}
