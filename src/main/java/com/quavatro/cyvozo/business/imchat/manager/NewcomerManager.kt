/*
 * Sends the newcomer-related HTTP requests and keeps the results the UI reads. fetchInfo caches
 * the latest newcomer info for canPickCount and posts a state event when that info reports isOpen
 * as 1. fetchList fans each list reply out to every registered NewcomerListListener, and pick
 * reports a successful pick through the onPicked callback. The text methods override NewcomerApi
 * and report their results to currentListener(). Each request builds a private param class whose
 * @Request annotation carries the endpoint path, then posts it through a new HttpSender created
 * for HttpConfig.current().
 */
package com.quavatro.cyvozo.business.imchat.manager

import com.galleza.lovepiggy.AppEventBus
import com.galleza.lovepiggy.HttpAnnotations.Request
import com.galleza.lovepiggy.HttpCallback
import com.galleza.lovepiggy.HttpConfig
import com.galleza.lovepiggy.HttpSender
import com.galleza.lovepiggy.HttpTask
import com.galleza.lovepiggy.JsonModelParser
import com.galleza.lovepiggy.NewcomerApi
import com.galleza.lovepiggy.ResultSubscriber
import com.galleza.lovepiggy.StateChangedEvent
import com.galleza.lovepiggy.ToastUtil
import com.galleza.lovepiggy.UnitValue
import com.quavatro.cyvozo.business.imchat.model.NewcomerInfoModel
import com.quavatro.cyvozo.business.imchat.model.NewcomerListModel
import com.quavatro.cyvozo.business.room.welcome.entity.WelcomEnterRoomTextModel
import com.quavatro.cyvozo.business.room.welcome.entity.WelcomEnterRoomTextResponse
import com.quavatro.cyvozo.common.plugin.model.BaseModel
import com.quavatro.cyvozo.logger.IKLog
import com.quavatro.cyvozo.mechanism.http.build.InkeURLBuilder
import com.quavatro.cyvozo.network.http.param.ParamEntity

/**
 * 新人相关请求管理
 */
object NewcomerManager: NewcomerApi() {

    @Request(path = "App/api/user/fresh/info", urlBuilder = InkeURLBuilder::class)
    private class NewcomerInfoParam : ParamEntity()

    @Request(path = "App/api/user/fresh/fetch", urlBuilder = InkeURLBuilder::class)
    private class NewcomerListParam : ParamEntity() {
        /**
         * Filled from fetchList's argument just before the request is posted.
         */
        var count = 0
    }

    @Request(path = "App/api/user/fresh/pick", urlBuilder = InkeURLBuilder::class)
    private class NewcomerPickParam(var tid: Int, var text_id: Int) : ParamEntity()

    /**
     * Because this is a set, a listener registered twice still gets only one onListLoaded call per
     * reply. fetchList iterates it directly, so listeners should not add or remove listeners from
     * inside onListLoaded.
     */
    private val listeners = hashSetOf<NewcomerListListener>()
    fun addListener(listener: NewcomerListListener) {
        listeners.add(listener)
    }

    fun removeListener(listener: NewcomerListListener) {
        listeners.remove(listener)
    }

    /**
     * fetchInfo writes this on every successful reply, and sets it to null when the reply or its
     * data is null.
     */
    var newcomerInfo: NewcomerInfoModel? = null

    /**
     * Elvis binds tighter than the comparison, so this reads (canPickNum ?: 0) > 0. A canPickNum
     * of 3 gives 3, while null, 0 or -2 all give 0.
     */
    fun canPickCount() = if (newcomerInfo?.canPickNum ?: 0 > 0) {
        newcomerInfo?.canPickNum ?: 0
    } else 0

    /**
     * 获取新人信息
     */
    fun fetchInfo(): HttpTask<JsonModelParser<NewcomerInfoModel>> {
        val param = NewcomerInfoParam()

        val holder = object : HttpCallback<JsonModelParser<NewcomerInfoModel>> {
            override fun onSuccess(result: JsonModelParser<NewcomerInfoModel>?) {
                // This is assigned before the open check, so canPickCount reflects this reply even
                // when no event is posted.
                newcomerInfo = result?.data
                if(result != null && result.data != null && result.data.isOpen == 1) {
                    // The event is posted only when data is present and isOpen equals 1. Any other
                    // value posts nothing.
                    AppEventBus.getDefault().post(StateChangedEvent(1))
                }
            }

            override fun onFail(code: Int, message: String?) {
                IKLog.d("newcomer info", code, message)
                // A failure leaves newcomerInfo at its previous value.
                ToastUtil.show(message)
            }
        }
        return HttpSender.create(HttpConfig.current()).post(param, JsonModelParser(NewcomerInfoModel::class.java), holder, 0)
    }

    interface NewcomerListListener {
        fun onListLoaded(code: Int, message: String?, model: NewcomerListModel?)
    }

    /**
     * The newcomer list dialog of the room. Opening it zeroes the pick count shown in the room;
     * once it is dismissed the newcomer info is asked for again, so the count shows the picks left.
     */
    class ListDialogState {
        fun notifyDismissed() {
            // The success handler is empty because fetchInfo's own callback already updates
            // newcomerInfo. Errors are only logged here.
            fetchInfo().subscribe({ }, { e -> IKLog.d("newcomer info", e.toString()) })
        }
    }

    /**
     * There is a single shared instance, and listDialogState returns that same object on every
     * call.
     */
    private val dialogState = ListDialogState()

    fun listDialogState(): ListDialogState = dialogState

    /**
     * 获取新人列表
     */
    fun fetchList(count: Int) {
        val param = NewcomerListParam().apply {
            this.count = count
        }

        val notify = object : ResultSubscriber<JsonModelParser<NewcomerListModel>>() {
            override fun onNext(result: JsonModelParser<NewcomerListModel>?) {
                listeners.forEach {
                    // A null parsed result still reaches every listener, with code -1 and a null
                    // model. Transport errors in onError also reach every listener, with code -1.
                    it.onListLoaded(result?.code ?: -1, result?.message, result?.data)
                }
            }

            override fun onError(e: Throwable?) {
                IKLog.d("newcomer list", e.toString())
                listeners.forEach {
                    it.onListLoaded(-1, e?.message, null)
                }
            }

            override fun onCompleted() {

            }
        }
        // No HttpCallback is passed here, so results reach listeners only through the notify
        // subscriber.
        HttpSender.create(HttpConfig.current())
            .post(param, JsonModelParser(NewcomerListModel::class.java), null, 0)
            .subscribe(notify)
    }

    /**
     * 被选中后的回调
     */
    var onPicked: ((position: Int) -> UnitValue)? = null

    /**
     * 挑选新人
     */
    fun pick(tid: Int, textId: Int, position: Int): HttpTask<JsonModelParser<BaseModel>> {
        // Only tid and textId go into the request parameters.
        val param = NewcomerPickParam(tid, textId)
        val notify = object : HttpCallback<JsonModelParser<BaseModel>> {
            override fun onSuccess(result: JsonModelParser<BaseModel>) {
                if(result.success) {
                    // position is not sent with the request. It is passed unchanged to onPicked,
                    // and only after a reply with success set.
                    onPicked?.invoke(position)
                }
            }

            override fun onFail(code: Int, message: String) {
                IKLog.d("newcomer pick", code, message)
                ToastUtil.show(message)
            }
        }
        return HttpSender.create(HttpConfig.current()).postSilently(param, JsonModelParser(BaseModel::class.java), notify, 0)
    }

    /**
     * This class declares no fields of its own.
     */
    @Request(path = "App/api/user/fresh/pick_text_fetch", urlBuilder = InkeURLBuilder::class)
    private class NewcomerTextFetchParam : ParamEntity()

    @Request(path = "App/api/user/fresh/pick_text_add", urlBuilder = InkeURLBuilder::class)
    private class NewcomerTextAddParam : ParamEntity() {
        var text: String = ""
    }

    @Request(path = "App/api/user/fresh/pick_text_modify", urlBuilder = InkeURLBuilder::class)
    private class NewcomerTextModifyParam(var id: Int, var text: String) : ParamEntity()

    @Request(path = "App/api/user/fresh/pick_text_del", urlBuilder = InkeURLBuilder::class)
    private class NewcomerTextDeleteParam(var id: Int) : ParamEntity()

    /**
     * 撩新用户文案拉取
     */
    override fun fetchTexts(): HttpTask<JsonModelParser<WelcomEnterRoomTextResponse>> {

        val param = NewcomerTextFetchParam()
        val holder = object : HttpCallback<JsonModelParser<WelcomEnterRoomTextResponse>> {
            override fun onSuccess(result: JsonModelParser<WelcomEnterRoomTextResponse>) {
                if(result.success) {
                    // Texts are handed on only when the reply reports success. An unsuccessful
                    // reply that still reaches onSuccess is dropped without a toast.
                    currentListener()?.onTextsLoaded(result.data.list)
                }
            }

            override fun onFail(code: Int, message: String) {
                IKLog.d("newcomer pick texts", code, message)
                ToastUtil.show(message)
            }
        }
        return HttpSender.create(HttpConfig.current()).post(param, JsonModelParser(WelcomEnterRoomTextResponse::class.java), holder, 0)
    }

    /**
     * 撩新用户文案添加
     */
    override fun addText(model: WelcomEnterRoomTextModel): HttpTask<JsonModelParser<WelcomEnterRoomTextModel>> {
        val param = NewcomerTextAddParam().apply {
            // A null content is sent as an empty string.
            this.text = model.content ?: ""
        }
        val holder = object : HttpCallback<JsonModelParser<WelcomEnterRoomTextModel>> {
            override fun onSuccess(result: JsonModelParser<WelcomEnterRoomTextModel>) {
                if (result.success) {
                    // The id from the reply is copied into the caller's model, so later modifyText
                    // calls on the same model send it.
                    model.id = result.data.id
                }
                // This is called even when success is false, in which case the model keeps
                // whatever id it already had.
                currentListener()?.onTextAdded(model)
            }

            override fun onFail(code: Int, message: String) {
                IKLog.d("newcomer text add", code, message)
                ToastUtil.show(message)
            }
        }

        return HttpSender.create(HttpConfig.current()).postSilently(param, JsonModelParser(WelcomEnterRoomTextModel::class.java), holder, 0)
    }

    /**
     * 撩新用户文案修改
     */
    override fun modifyText(position: Int, model: WelcomEnterRoomTextModel): HttpTask<JsonModelParser<BaseModel>> {
        // Sends model.id as it stands, which addText sets on success. A null content is sent as an
        // empty string.
        val param = NewcomerTextModifyParam(model.id, model.content ?: "")
        val holder = object : HttpCallback<JsonModelParser<BaseModel>> {
            override fun onSuccess(result: JsonModelParser<BaseModel>) {
                // Unlike fetchTexts and addText, this notifies the listener without checking
                // result.success.
                currentListener()?.onTextModified(position, model)
            }

            override fun onFail(code: Int, message: String) {
                IKLog.d("newcomer text modify", code, message)
                ToastUtil.show(message)
            }
        }
        return HttpSender.create(HttpConfig.current()).postSilently(param, JsonModelParser(BaseModel::class.java), holder, 0)
    }

    /**
     * 撩新用户文案删除
     */
    override fun deleteText(id: Int): HttpTask<JsonModelParser<BaseModel>> {
        // Nothing here notifies currentListener(), so removing the entry from any shown list is up
        // to the caller.
        val param = NewcomerTextDeleteParam(id)
        val holder = object : HttpCallback<JsonModelParser<BaseModel>> {
            override fun onSuccess(result: JsonModelParser<BaseModel>) {
                // do nothing
            }

            override fun onFail(code: Int, message: String) {
                IKLog.d("newcomer text delete", code, message)
                ToastUtil.show(message)
            }
        }
        return HttpSender.create(HttpConfig.current()).post(param, JsonModelParser(BaseModel::class.java), holder, 0)
    }
}
