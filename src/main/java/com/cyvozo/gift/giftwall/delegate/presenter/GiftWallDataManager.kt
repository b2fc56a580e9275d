/*
 * Loads the data a gift wall needs from the network and hands each result to one optional
 * listener. Special gifts, gift lists, packers and score gifts each go through a fire-and-forget
 * request. Each request's onNext forwards the parsed model, possibly null, to a matching listener
 * method, and nothing is returned to callers. Gift tip configs are instead kept in a map keyed by
 * gift id, which findGiftTipConfig reads after loadGiftTipConfigs has filled it. Set roomId,
 * bizType and liveId before calling loadGifts, since that request is built from them.
 */
package com.cyvozo.gift.giftwall.delegate.presenter

import com.galleza.lovepiggy.RequestUrlBuilder
import com.galleza.lovepiggy.MainThreadScheduler
import com.galleza.lovepiggy.JsonModelResponse
import com.galleza.lovepiggy.getDrawableShape
import com.galleza.lovepiggy.CollectionHelpers
import rx.functions.Action1
import com.galleza.lovepiggy.ListHelpers
import com.galleza.lovepiggy.ApplicationContextHolder
import com.galleza.lovepiggy.GiftWallDataListener
import com.galleza.lovepiggy.GiftWallListLoader
import com.galleza.lovepiggy.GiftWallListRequest
import com.galleza.lovepiggy.PreferenceStores
import com.galleza.lovepiggy.HttpRequester
import com.galleza.lovepiggy.ApiRequestSender
import com.cyvozo.gift.giftwall.delegate.model.ExclusiveGiftDataModel
import com.cyvozo.gift.giftwall.delegate.model.GiftListModel
import com.cyvozo.gift.giftwall.delegate.model.GiftTipConfigModel
import com.cyvozo.gift.giftwall.delegate.model.PackersListModel
import com.cyvozo.gift.giftwall.delegate.model.SpecialGiftListResponse
import com.cyvozo.gift.giftwall.delegate.model.req.ReqGiftListModelParam
import com.quavatro.cyvozo.logger.IKLog
import com.quavatro.cyvozo.mechanism.http.build.InkeDefaultURLBuilder
import com.quavatro.cyvozo.mechanism.http.build.InkeURLBuilder
import com.quavatro.cyvozo.mechanism.switchinfo.SwitchNetManager
import com.quavatro.cyvozo.network.http.param.ParamEntity

class GiftWallDataManager {

    /**
     * Receives every load result; while it is null, responses are still requested but their
     * results are dropped.
     */
    var listener: GiftWallDataListener? = null

    /**
     * Null until a successful tip config response arrives; each such response replaces the whole
     * map, and one lacking data or a config list sets it back to null.
     */
    private var giftTipConfigMap: HashMap<Long, GiftTipConfigModel>? = null

    var bizType: Int = 0

    var roomId: String? = null
    var liveId: String? = null

    /** The source tag of the wall the data is for (e.g. gift_wall_audio). */
    var source: String? = null


    /**
     * Request types carry their endpoint path and URL builder class as an annotation; this one
     * carries the live id for the special gift request.
     */
    @RequestUrlBuilder.UrlPath(urlKey = "App/api/live_gift_tap/valid", builder = InkeDefaultURLBuilder::class)
    private class ReqSpecialModelParam: ParamEntity() {
        internal var live_id: String = ""
    }

    @RequestUrlBuilder.UrlPath(urlKey = "App/api/bubble/bag", builder = InkeDefaultURLBuilder::class)
    private class ReqPackersListModelParam : ParamEntity() {
        internal var from: Int = 0
    }

    @RequestUrlBuilder.UrlPath(urlKey = "App/api/gift/exclusive/special_gifts", builder = InkeURLBuilder::class)
    private class GiftTipConfigParam : ParamEntity() {
    }

    /**
     * Widens the Int id to Long to match the map keys; returns null before any load, after a load
     * without data, or when the id has no config.
     */
    fun findGiftTipConfig(giftId: Int): GiftTipConfigModel? {
        return giftTipConfigMap?.get(giftId.toLong())
    }

    /**
     * Uses the liveId argument, not the liveId field it shadows; a missing response or model
     * reaches setSpecialData as null.
     */
    fun loadSpecialGifts(liveId: String) {
        val param = ReqSpecialModelParam()

        param.live_id = liveId
        HttpRequester.with(ApplicationContextHolder.getAppContext())
                .request(param, JsonModelResponse(SpecialGiftListResponse::class.java), null, 3.toByte())
                .observeOnScheduler(MainThreadScheduler.mainThread())
                .subscribeWith(object : getDrawableShape<JsonModelResponse<SpecialGiftListResponse>>() {
                    override fun onNext(rsp: JsonModelResponse<SpecialGiftListResponse>?) {
                        listener?.setSpecialData(rsp?.getModel()?.data)
                    }

                    override fun GiftWishUploadImageAdapter() {
                    }
                })
    }

    fun loadGifts() {
        // Built from the roomId, bizType and liveId fields as they are at call time.
        val req = GiftWallListRequest<GiftListModel>(roomId, bizType, liveId)
        GiftWallListLoader.getInstance()
                .loadGiftList(req)
                .subscribeWith(object : getDrawableShape<GiftListModel>() {
                    override fun onNext(data: GiftListModel?) {
                        if (!CollectionHelpers.isEmpty(data?.gifts)) {
                            // Stores dft_select under the liveId key only when the gift list is
                            // non-empty; an empty or null list leaves the stored value untouched.
                            PreferenceStores.intStore(liveId, 0).setValue(data!!.dft_select)
                        }
                        // Called even when the list is empty or null, so the listener has to
                        // handle both.
                        listener?.setData(data?.gifts)
                    }

                    override fun GiftWishUploadImageAdapter() {
                    }
                })
    }

    fun loadPackers() {
        val param = ReqPackersListModelParam()
        // Fixed value, so the packers request takes no input from this class's fields.
        param.from = 1
        HttpRequester.with(ApplicationContextHolder.getAppContext())
                .request(param, JsonModelResponse(PackersListModel::class.java), null, 3.toByte())
                .observeOnScheduler(MainThreadScheduler.mainThread())
                .subscribeWith(object : getDrawableShape<JsonModelResponse<PackersListModel>>() {
                    override fun onNext(rsp: JsonModelResponse<PackersListModel>?) {
                        listener?.setPackersData(rsp?.getModel())
                    }

                    override fun GiftWishUploadImageAdapter() {
                    }
                })
    }

    /**
     * Only a true switch state triggers refreshGiftList; false does nothing, and errors are only
     * logged by ScoreSwitchErrorHandler.
     */
    fun checkScoreSwitch() {
        SwitchNetManager.INotificationSideChannel().GiftWishUploadImageAdapter(object : Action1<Boolean> {
            override fun call(switchState: Boolean) {
                if (switchState) {
                    refreshGiftList()
                }
            }
        }, ScoreSwitchErrorHandler)
    }

    private fun refreshGiftList() {
        val param = ReqGiftListModelParam()
        // Both values are fixed, so unlike loadGifts this request ignores the bizType, roomId and
        // liveId fields.
        param.bz_type = 201
        param.type = 2
        HttpRequester.with(ApplicationContextHolder.getAppContext())
                .request(param, JsonModelResponse(GiftListModel::class.java), null, 3.toByte())
                .observeOnScheduler(MainThreadScheduler.mainThread())
                .subscribeWith(object : getDrawableShape<JsonModelResponse<GiftListModel>>() {
                    override fun onNext(rsp: JsonModelResponse<GiftListModel>?) {
                        listener?.setScoreData(rsp?.getModel())
                    }

                    override fun GiftWishUploadImageAdapter() {
                    }
                })
    }

    fun loadGiftTipConfigs() {
        // Unlike the other loads, no observeOnScheduler call is made here, so the map is written
        // on whichever thread delivers the response.
        ApiRequestSender.get(GiftTipConfigParam(), JsonModelResponse(ExclusiveGiftDataModel::class.java), null, 3.toByte())
                .subscribeWith(object : Action1<JsonModelResponse<ExclusiveGiftDataModel>> {
                    override fun call(rsp: JsonModelResponse<ExclusiveGiftDataModel>?) {
                        // Needs a response, a success flag and a result entity; otherwise only
                        // a log line is written and the current map stays.
                        if (rsp != null && rsp.isSuccess && rsp.getModel() != null) {
                            val data = rsp.getModel()?.data
                            val configList = data?.giftTipConfigTipConfigs
                            val configs = if (configList == null) null else ListHelpers.nonNullItems(configList)
                            val map = if (data == null || configList == null || configs == null) null else {
                                val map = HashMap<Long, GiftTipConfigModel>()
                                // Keys on giftId; when two configs share an id, put keeps the
                                // later one, e.g. entries A and B both with giftId 7 leave only B.
                                configs.forEach {
                                    map.put(it.giftId, it)
                                }
                                map
                            }
                            // Assigned even when map is null, which clears any configs from an
                            // earlier load.
                            giftTipConfigMap = map
                        } else {
                            // Falls back to a fixed message when there is no model or no dm_error;
                            // a present model on a failed response logs its dm_error.
                            val rspCode = rsp?.getModel()?.dm_error ?: "rsp?.resultEntity is null"
                            IKLog.d("GiftWallDataManger.getGiftTipConfig", "rsp is null: ${rsp == null}, rsp.code: $rspCode")
                        }
                    }
                }, GiftTipConfigErrorHandler)

    }
}
