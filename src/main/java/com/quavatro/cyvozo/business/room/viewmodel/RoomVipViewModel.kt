/*
 * Drives the room VIP screens. Each public method sends one request, built from a parameter
 * object, through HttpClient with a parser for the expected model, and publishes a successful,
 * non-empty reply to one of the live-data fields the UI observes. Every subscription goes into one
 * shared SubscriptionManager, which onCleared clears when the view model is destroyed. The write
 * calls chain into reads: setVipUser re-fetches the VIP user list, removeVipUser does so when
 * refresh is true, and setSkinSwitch re-fetches the current user's VIP info. Failures never reach
 * the observers, since each method passes its own error handler object that only logs.
 */
package com.quavatro.cyvozo.business.room.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.galleza.lovepiggy.BaseResponseParser
import com.galleza.lovepiggy.HttpClient
import com.galleza.lovepiggy.JsonModelParser
import com.galleza.lovepiggy.ResourceUtil
import com.galleza.lovepiggy.Schedulers
import com.galleza.lovepiggy.StatTracker
import com.galleza.lovepiggy.SubscriptionManager
import com.galleza.lovepiggy.ToastUtil
import com.galleza.lovepiggy.UrlBuilder
import com.galleza.lovepiggy.UserSession
import com.quavatro.cyvozo.R
import com.quavatro.cyvozo.business.room.model.ConfigDeclareItem
import com.quavatro.cyvozo.business.room.model.RoomVipConfigDeclareModel
import com.quavatro.cyvozo.business.room.model.RoomVipConfigModel
import com.quavatro.cyvozo.business.room.model.RoomVipPagerModel
import com.quavatro.cyvozo.business.room.model.RoomVipPrivilegeItem
import com.quavatro.cyvozo.business.room.model.RoomVipPrivilegeModel
import com.quavatro.cyvozo.business.room.model.RoomVipSkinSwitchModel
import com.quavatro.cyvozo.business.room.model.UserRoomVipModel
import com.quavatro.cyvozo.business.room.model.manager.RoomManager
import com.quavatro.cyvozo.common.plugin.model.BaseModel
import com.quavatro.cyvozo.common.widget.base.arch.SingleLiveEvent
import com.quavatro.cyvozo.mechanism.http.build.InkeURLBuilder
import com.quavatro.cyvozo.network.http.param.ParamEntity

/**
 *  千人千面的 vip vm
 */
class RoomVipViewModel : ViewModel() {
    companion object

    /**
     * Collects the subscription of every request method, so a new request added here is also
     * cleared in onCleared.
     */
    private val subscriptions = SubscriptionManager()

    /*************************** pager **************************/

    val vipConfig = SingleLiveEvent<RoomVipConfigModel>()
    /**
     * Holds the VIP user list from fetchVipUsers. It is the only field assigned with value instead
     * of postValue, which is why its request chain observes on the main thread first.
     */
    val vipPager = SingleLiveEvent<RoomVipPagerModel>()
    /**
     * Posted true only after setVipUser succeeds with non-null data; removeVipUser never posts
     * here.
     */
    val vipUpdated = SingleLiveEvent<Boolean>() // 刷新vip数据
    /**
     * Plain MutableLiveData, so an observer that attaches later still receives the last list
     * posted by fetchPrivileges.
     */
    val privileges = MutableLiveData<ArrayList<RoomVipPrivilegeItem>>()
    val skinSwitch = SingleLiveEvent<RoomVipSkinSwitchModel>()
    /**
     * Filled by fetchUserVip for any tid. setSkinSwitch also refreshes it for the logged-in user
     * after a successful switch.
     */
    val userVip = SingleLiveEvent<UserRoomVipModel>()
    /**
     * Receives md.rule from fetchVipRule as it is, with no null or empty check.
     */
    val rules = MutableLiveData<List<ConfigDeclareItem>>()

    /**
     * Loads the VIP info of user tid in room liveId. A failed cast, a false success or null data
     * all leave the observers untouched.
     */
    @Suppress("UNCHECKED_CAST")
    fun fetchUserVip(liveId: String?, tid: Int) {
        subscriptions.add(HttpClient.get(GetUserRoomVipParam(liveId, tid),
                JsonModelParser(UserRoomVipModel::class.java), null, 0)
                .observeOn(Schedulers.mainThread())
                .subscribe({
                    // The callback receives the parser itself, and the safe cast yields null for
                    // any other type. The cast is unchecked because the generic argument is
                    // erased, which is why the method is annotated with Suppress.
                    val handledModel = it as? JsonModelParser<UserRoomVipModel>
                    if (handledModel?.success == true) {
                        handledModel.data?.also { md ->
                            userVip.postValue(md)
                            // The model is also stored in RoomManager only for the logged-in user.
                            // For example, tid 1001 with uid 1001 updates both userVip and
                            // RoomManager, while tid 1002 updates userVip only.
                            if (tid == UserSession.instance().uid()) {
                                RoomManager.ins().setRoomVipInfo(md)
                            }
                        }
                    }
                }, UserVipErrorHandler))
    }

    /**
     * Loads the room's VIP config. Unlike fetchUserVip, this chain has no observeOn, so the
     * callback stays on whatever thread delivers the reply and hands the model over with
     * postValue.
     */
    @Suppress("UNCHECKED_CAST")
    fun fetchVipConfig(liveId: String?) {
        subscriptions.add(HttpClient.get(GetVipConfigParam(liveId),
                JsonModelParser(RoomVipConfigModel::class.java), null, 0)
                .subscribe({
                    val handledModel = it as? JsonModelParser<RoomVipConfigModel>
                    if (handledModel?.success == true) {
                        handledModel.data?.also { md ->
                            vipConfig.postValue(md)
                        }
                    }
                }, FetchVipConfigErrorHandler))
    }

    /**
     * Loads the room's VIP user list into vipPager. setVipUser and removeVipUser call it again
     * after a successful write, so the list reflects the change.
     */
    @Suppress("UNCHECKED_CAST")
    fun fetchVipUsers(liveId: String?) {
        subscriptions.add(HttpClient.get(GetVipUsersParam(liveId),
                JsonModelParser(RoomVipPagerModel::class.java), null, 0)
                .observeOn(Schedulers.mainThread())
                .subscribe({
                    val handledModel = it as? JsonModelParser<RoomVipPagerModel>
                    if (handledModel?.success == true) {
                        handledModel.data?.also { md ->
                            vipPager.value = md
                        }
                    }
                }, FetchVipUsersErrorHandler))
    }

    /**
     * Sets vipUid as a VIP of level vipLv for vipTime in room liveId. A toast is shown for every
     * reply that reaches this callback. Only a reply with success true and non-null data posts
     * vipUpdated and reloads the list.
     */
    @Suppress("UNCHECKED_CAST")
    fun setVipUser(liveId: String?, vipUid: Int?, vipLv: Int?, vipTime: Int?) {
        subscriptions.add(HttpClient.post(PostSetVipUserParam(liveId, vipUid, vipLv, vipTime),
                BaseResponseParser(BaseModel::class.java), null, 0)
                .subscribe({
                    val markedModel = it as? BaseResponseParser<BaseModel>
                    // Code 0 shows the local set-success string. A reply with code 1 and a message
                    // shows that message. A reply that fails the cast gives a null message.
                    val message = if (markedModel?.code == 0) {
                        ResourceUtil.getString(R.string.room_vip_config_toast_set)
                    } else {
                        markedModel?.message
                    }
                    ToastUtil.show(message)
                    if (markedModel?.success == true) {
                        markedModel.data?.also {
                            // Posts the success flag, which is true here because of the check
                            // above.
                            vipUpdated.postValue(markedModel.success)
                            fetchVipUsers(liveId)
                        }
                    }
                }, SetVipUserErrorHandler))
    }

    /**
     * Removes vipUid from the room's VIP users, using the same toast rule as setVipUser with the
     * remove-success string for code 0. The list is re-fetched only when success is true, data is
     * non-null and refresh is true; passing false leaves vipPager unchanged until the caller
     * fetches again.
     */
    @Suppress("UNCHECKED_CAST")
    fun removeVipUser(liveId: String?, vipUid: Int, refresh: Boolean) {
        subscriptions.add(HttpClient.post(PostRemoveVipConfigParam(liveId, vipUid),
                BaseResponseParser(BaseModel::class.java), null, 0)
                .subscribe({
                    val markedModel = it as? BaseResponseParser<BaseModel>
                    val message = if (markedModel?.code == 0) {
                        ResourceUtil.getString(R.string.room_vip_config_toast_remove)
                    } else {
                        markedModel?.message
                    }
                    ToastUtil.show(message)
                    if (markedModel?.success == true && refresh) {
                        markedModel.data?.also {
                            fetchVipUsers(liveId)
                        }
                    }
                }, RemoveVipUserErrorHandler))
    }

    /**
     * Loads the privilege list. Unlike the other reads, it does not check success, so any reply
     * whose data and privilege list are non-null is posted, even when success is false.
     */
    @Suppress("UNCHECKED_CAST")
    fun fetchPrivileges() {
        subscriptions.add(HttpClient.get(GetPrivilegeParam(),
                JsonModelParser(RoomVipPrivilegeModel::class.java), null, 0)
                .subscribe({
                    val handledModel = it as? JsonModelParser<RoomVipPrivilegeModel>
                    handledModel?.data?.also { md ->
                        md.privilege?.also { l ->
                            privileges.postValue(l)
                        }
                    }
                }, FetchPrivilegesErrorHandler))
    }

    /**
     * Loads the VIP rule entries. Only a successful reply with non-null data posts its rule list.
     */
    @Suppress("UNCHECKED_CAST")
    fun fetchVipRule() {
        subscriptions.add(HttpClient.get(GetVipRuleParam(),
                JsonModelParser(RoomVipConfigDeclareModel::class.java), null, 0)
                .subscribe({
                    val handledModel = it as? JsonModelParser<RoomVipConfigDeclareModel>
                    if (handledModel?.success == true) {
                        handledModel.data?.also { md ->
                            rules.postValue(md.rule)
                        }
                    }
                }, FetchRuleErrorHandler))
    }

    /**
     * Reads the room's chat-skin switch state into skinSwitch, posting only a successful reply
     * with non-null data.
     */
    @Suppress("UNCHECKED_CAST")
    fun fetchSkinSwitch(liveId: String?) {
        subscriptions.add(HttpClient.get(GetVipSkinSwitchParam(liveId),
                JsonModelParser(RoomVipSkinSwitchModel::class.java), null, 0)
                .subscribe({
                    val handledModel = it as? JsonModelParser<RoomVipSkinSwitchModel>
                    if (handledModel?.success == true) {
                        handledModel.data?.also { md ->
                            skinSwitch.postValue(md)
                        }
                    }
                }, FetchSkinSwitchErrorHandler))
    }

    /**
     * Turns the VIP chat skin on or off for room liveId. isOpen is recorded with StatTracker
     * before the request is sent, so it is recorded even when the request fails.
     */
    @Suppress("UNCHECKED_CAST")
    fun setSkinSwitch(liveId: String, isOpen: Int) {
        StatTracker.record(isOpen)
        subscriptions.add(HttpClient.post(PostVipSkinSwitchParam(liveId, isOpen),
                BaseResponseParser(BaseModel::class.java), null, 0)
                .subscribe({
                    val markedModel = it as? BaseResponseParser<BaseModel>
                    if (markedModel?.success == true) {
                        markedModel.data?.also {
                            // Only turning the skin off (isOpen 0) shows a toast; any other value
                            // switches silently.
                            if (isOpen == 0) {
                                ToastUtil.show(ResourceUtil.getString(R.string.room_vip_skin_switch_toast))
                            }
                            // Re-reads the logged-in user's VIP info. Because tid equals the
                            // session uid, fetchUserVip also updates RoomManager.
                            fetchUserVip(liveId, UserSession.instance().uid())
                            // Publishes the new state, built locally from isOpen and 1, instead of
                            // calling fetchSkinSwitch, so observers see the switch without a
                            // second request.
                            skinSwitch.postValue(RoomVipSkinSwitchModel(isOpen, 1))
                        }
                    }
                }, SetSkinSwitchErrorHandler))
    }

    /**
     * Clears the shared subscriptions when the view model is destroyed, then lets ViewModel finish
     * its own cleanup.
     */
    override fun onCleared() {
        subscriptions.clear()
        super.onCleared()
    }

    /*************************** data modules **************************/

    /**
     * 获取用户房间vip信息
     * 千人千面
     * @param live_id liveId
     */
    @UrlBuilder.ApiPath(path = "App/api/room/vip/get_user_info", builder = InkeURLBuilder::class)
    private class GetUserRoomVipParam(
            var live_id: String?,
            var tid: Int) : ParamEntity()

    /**
     * 获取vip pk配置
     * 千人千面 pk
     * @param live_id liveId
     */
    @UrlBuilder.ApiPath(path = "App/api/room/vip/fetch_config", builder = InkeURLBuilder::class)
    private class GetVipConfigParam(var live_id: String?) : ParamEntity()

    /**
     * 获取vip配置列表
     * 千人千面 vip
     * @param live_id liveId
     */
    @UrlBuilder.ApiPath(path = "App/api/room/vip/fetch_users", builder = InkeURLBuilder::class)
    private class GetVipUsersParam(var live_id: String?) : ParamEntity()

    /**
     * 主播设置vip
     * 千人千面 vip
     * @param vip_uid 设置的用户id
     * @param vip_lv 设置等级
     * @param vip_time 设置时长
     */
    @UrlBuilder.ApiPath(path = "App/api/room/vip/set_user", builder = InkeURLBuilder::class)
    private class PostSetVipUserParam(var live_id: String?,
                                      var vip_uid: Int?,
                                      var vip_lv: Int?,
                                      var vip_time: Int?)
        : ParamEntity()


    /**
     * 主播移除vip
     * 千人千面 vip
     * @param vip_uid 移除的用户id
     */
    @UrlBuilder.ApiPath(path = "App/api/room/vip/remove_user", builder = InkeURLBuilder::class)
    private class PostRemoveVipConfigParam(var live_id: String?,
                                           var vip_uid: Int) : ParamEntity()

    /**
     * 获取vip特权列表
     * 千人千面
     */
    @UrlBuilder.ApiPath(path = "App/api/room/vip/fetch_privilege", builder = InkeURLBuilder::class)
    private class GetPrivilegeParam : ParamEntity()

    /**
     * 获取vip配置文案
     * 千人千面
     */
    @UrlBuilder.ApiPath(path = "App/api/room/vip/fetch_rule", builder = InkeURLBuilder::class)
    private class GetVipRuleParam : ParamEntity()

    /**
     * 获取vip皮肤显示开关
     * 千人千面 vip
     */
    @UrlBuilder.ApiPath(path = "App/api/room/vip/get_chat_skin_setup", builder = InkeURLBuilder::class)
    private class GetVipSkinSwitchParam(var live_id: String?) : ParamEntity()

    /**
     * 切换vip皮肤显示开关
     * 千人千面 vip
     */
    @UrlBuilder.ApiPath(path = "App/api/room/vip/switch_chat_skin_setup", builder = InkeURLBuilder::class)
    private class PostVipSkinSwitchParam(var live_id: String,
                                         var is_open: Int?) : ParamEntity()
}
