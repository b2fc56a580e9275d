/*
 * Sends the list, add, update and delete requests for room welcome texts. Each nested ParamEntity
 * class binds a server path through @Request, and its fields become the request parameters. The
 * list call uses GET and the others use POST, each returning the HttpTask from HttpSender. List,
 * add and modify hand their results to currentListener(). When that is null, results are dropped.
 * Delete reports only failures, and every failure shows the server message as an error toast.
 */
package com.quavatro.cyvozo.business.room.welcome

import com.galleza.lovepiggy.HttpAnnotations.Request
import com.galleza.lovepiggy.HttpSender
import com.galleza.lovepiggy.HttpTask
import com.galleza.lovepiggy.JsonModelParser
import com.galleza.lovepiggy.NewcomerApi
import com.galleza.lovepiggy.ResponseCallback
import com.galleza.lovepiggy.ToastUtils
import com.quavatro.cyvozo.business.room.welcome.entity.WelcomEnterRoomTextModel
import com.quavatro.cyvozo.business.room.welcome.entity.WelcomEnterRoomTextResponse
import com.quavatro.cyvozo.common.plugin.model.BaseModel
import com.quavatro.cyvozo.mechanism.http.build.InkeDefaultURLBuilder
import com.quavatro.cyvozo.network.http.param.ParamEntity

/**
 * 直播间欢迎语网络管理类
 */
class RoomWelcomeEnterNetManager : NewcomerApi() {

    /**
     * This request has no fields of its own, so the list request sends only what ParamEntity
     * itself carries.
     */
    @Request(path = "App/api/welcome/list", builder = InkeDefaultURLBuilder::class)
    private class GetTextListParam : ParamEntity()

    @Request(path = "App/api/welcome/add", builder = InkeDefaultURLBuilder::class)
    private class AddTextParam : ParamEntity() {
        var content: String? = null
    }

    @Request(path = "App/api/welcome/update", builder = InkeDefaultURLBuilder::class)
    private class UpdateTextParam : ParamEntity() {
        var id: Int = 0
        var content: String? = null
    }

    @Request(path = "App/api/welcome/del", builder = InkeDefaultURLBuilder::class)
    private class DeleteTextParam : ParamEntity() {
        var id: Int = 0
    }

    override fun fetchTexts(): HttpTask<JsonModelParser<WelcomEnterRoomTextResponse>> {
        return HttpSender.get(GetTextListParam(), JsonModelParser(WelcomEnterRoomTextResponse::class.java), object : ResponseCallback<JsonModelParser<WelcomEnterRoomTextResponse>> {
            override fun onSuccess(bar: JsonModelParser<WelcomEnterRoomTextResponse>) {
                // When the parsed response is not successful, the listener is not called and no
                // toast is shown.
                if (bar.isSuccess) {
                    currentListener()?.onTextsLoaded(bar.data.list)
                }
            }

            override fun onFail(code: Int, message: String) {
                ToastUtils.showError(message)
            }
        }, 0)
    }

    /**
     * The passed model is changed in place and handed back to the listener, so callers holding it
     * see the new id.
     */
    override fun addText(model: WelcomEnterRoomTextModel): HttpTask<JsonModelParser<WelcomEnterRoomTextModel>> {
        val param = AddTextParam()
        param.content = model.content
        return HttpSender.post(param, JsonModelParser(WelcomEnterRoomTextModel::class.java), object : ResponseCallback<JsonModelParser<WelcomEnterRoomTextModel>> {
            override fun onSuccess(bar: JsonModelParser<WelcomEnterRoomTextModel>) {
                if (bar.isSuccess) {
                    //模型id在添加成功后被修改
                    model.id = bar.data.id
                }
                // This runs even when isSuccess is false. In that case the model keeps the id it
                // had before the call.
                currentListener()?.onTextAdded(model)
            }

            override fun onFail(code: Int, message: String) {
                ToastUtils.showError(message)
            }
        }, 0)
    }

    override fun modifyText(id: Int, model: WelcomEnterRoomTextModel): HttpTask<JsonModelParser<BaseModel>> {
        val param = UpdateTextParam()
        // The request sends model.id, while the listener below is given the `id` argument. The two
        // are never compared.
        param.id = model.id
        param.content = model.content
        return HttpSender.post(param, JsonModelParser(BaseModel::class.java), object : ResponseCallback<JsonModelParser<BaseModel>> {
            override fun onSuccess(bar: JsonModelParser<BaseModel>) {
                // The listener is called for any successful response without checking isSuccess.
                currentListener()?.onTextModified(id, model)
            }

            override fun onFail(code: Int, message: String) {
                ToastUtils.showError(message)
            }
        }, 0)
    }

    override fun deleteText(id: Int): HttpTask<JsonModelParser<BaseModel>> {
        val param = DeleteTextParam()
        param.id = id
        // No listener is notified when a delete succeeds.
        return HttpSender.post(param, JsonModelParser(BaseModel::class.java), DeleteTextCallback(), 0)
    }
}
