/*
 * Loads the chat-skin list and sets the user's chat skin, exposing results as LiveData posted from
 * request callbacks. Every subscription is added to retryHelper, which is cleared in onCleared. A
 * selection rejected with code 1001 reloads the list so chatSkins refreshes. Other rejections only
 * show a toast, and thrown errors go to ChatSkinErrorHandler.
 */
package com.quavatro.cyvozo.user.privilege.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.galleza.lovepiggy.HttpAnnotations
import com.galleza.lovepiggy.HttpRequester
import com.galleza.lovepiggy.JsonModelParser
import com.galleza.lovepiggy.ResultAction
import com.galleza.lovepiggy.RetryHelper
import com.galleza.lovepiggy.ToastHelper
import com.quavatro.cyvozo.common.plugin.model.BaseModel
import com.quavatro.cyvozo.logger.IKLog
import com.quavatro.cyvozo.mechanism.http.build.InkeURLBuilder
import com.quavatro.cyvozo.network.http.param.ParamEntity
import com.quavatro.cyvozo.user.privilege.model.result.ChatSkinItemVO
import com.quavatro.cyvozo.user.privilege.model.result.ChatSkinModel

class UserChatSkinViewModel() : ViewModel() {
    @JvmField
    var retryHelper = RetryHelper()

    val skinSet = MutableLiveData<Boolean>()

    val chatSkins = MutableLiveData<List<ChatSkinItemVO>>()

    fun loadChatSkins() {
        val param = GetChatSkinListParam()
        retryHelper.add(
            HttpRequester.request(param, JsonModelParser(ChatSkinModel::class.java), null, 0.toByte())
                .subscribe(ResultAction {
                    // A null response or list becomes an empty list, so observers never get null
                    // from this path. postValue lets the callback run off the main thread.
                    chatSkins.postValue(it?.resultModel()?.list ?: arrayListOf())
                }, ResultAction {
                    // Errors also post an empty list, so observers cannot tell a failed load from
                    // an empty one.
                    chatSkins.postValue(arrayListOf())
                    IKLog.d("UserDetailViewModel.requestUserPartyID", it.toString())
                })
        )
    }

    @HttpAnnotations.Request(
        builder = InkeURLBuilder::class,
        url = "App/api/user/chat_skin/list"
    )
    internal class GetChatSkinListParam : ParamEntity()

    fun selectChatSkin(skinId: Int) {
        retryHelper.add(
            HttpRequester.request(SelectChatSkinParam(skinId), JsonModelParser(BaseModel::class.java), null, 0.toByte())
                .subscribe(ResultAction {
                    if (it.isSuccess) {
                        // skinSet only ever receives true; failures leave it untouched.
                        skinSet.postValue(true)
                        ToastHelper.show("设置成功")
                    } else {
                        // the chosen bubble is no longer valid: reload the list
                        if (it.errorCode() == 1001) {
                            // skinSet is not posted here; the reload refreshes chatSkins instead.
                            loadChatSkins()
                            ToastHelper.show("当前气泡已失效，请重新选择")
                        } else {
                            ToastHelper.show("设置失败，请重试")
                        }
                    }
                }, ChatSkinErrorHandler)
        )

    }

    override fun onCleared() {
        super.onCleared()
        retryHelper.clear()
    }

    @HttpAnnotations.Request(
        builder = InkeURLBuilder::class,
        url = "App/api/user/chat_skin/select"
    )
    internal class SelectChatSkinParam(skinId: Int) : ParamEntity() {
        /**
         * Stores the constructor argument as the id field that the select request carries.
         */
        var id = skinId
    }

}
