/*
 * Loads a live room's kick or forbid-chat users and their paged history, and revokes either
 * action, publishing results through LiveData that a screen observes. Each request first raises
 * the shared loading flag and then clears it on success, failure or a thrown exception. List,
 * history and kick-revoke calls run in viewModelScope against RoomBlackRepository, while
 * forbid-chat revocation goes through a RequestSession callback and posts its values instead.
 * History paging keeps currentPage in this object: getNextPageRoomBlackHistory moves it forward,
 * and a failed later page moves it back so the same page is requested again.
 */
package com.quavatro.cyvozo.business.audio.audience.ui

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.galleza.lovepiggy.Commands
import com.galleza.lovepiggy.RequestQueue
import com.galleza.lovepiggy.RequestSession
import com.galleza.lovepiggy.LiveRoomManager
import com.galleza.lovepiggy.SendCallback
import com.galleza.lovepiggy.CommonUiUtils
import com.galleza.lovepiggy.RoomBlackRepository
import com.galleza.lovepiggy.ToastUtils
import com.quavatro.cyvozo.business.audio.audience.ui.entity.RoomBlackInfoModel
import com.quavatro.cyvozo.business.audio.audience.ui.entity.RoomBlackRecordModel
import com.quavatro.cyvozo.common.widget.base.arch.SingleLiveEvent
import com.quavatro.cyvozo.logger.IKLog

import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.launch

import org.json.JSONException
import org.json.JSONObject

class RoomBlackViewModel : ViewModel() {

    /**
     * Holds the list position of the last entry whose revocation succeeded, so the screen can drop
     * that row; both revoke paths write it.
     */
    private val revokedPositionData = MutableLiveData<Int?>()
    val revokedPosition: LiveData<Int?> = revokedPositionData

    /**
     * 是否显示加载框
     */
    private val loadingEvent = SingleLiveEvent<Boolean>()
    val loading: LiveData<Boolean> = loadingEvent

    /**
     * 踢出/禁言用户列表
     */
    private val kickListEvent = SingleLiveEvent<List<RoomBlackInfoModel>>()
    val kickList: LiveData<List<RoomBlackInfoModel>> = kickListEvent

    /**
     * first:origin 请求的列表是原始数据还是追加的数据
     * second:列表信息
     */
    private val blackListData = MutableLiveData<Pair<Boolean, List<RoomBlackInfoModel>>>()
    val blackList: LiveData<Pair<Boolean, List<RoomBlackInfoModel>>> = blackListData

    /**
     * Holds the forbid-chat revoke requests sent through RequestSession.
     */
    private val requestTracker = RequestQueue()

    /**
     * 历史记录当前页码
     */
    private var currentPage = 0

    /**
     * type 0 asks for the kick list and any other value for the forbid-chat list; a successful
     * result with no data emits an empty list.
     */
    fun getRoomKickList(
        type: Int,
        liveId: String
    ) {
        loadingEvent.value = true
        // Runs if the repository call throws, so loading is still cleared while the current list
        // stays as it was.
        val exceptionHandler = CoroutineExceptionHandler { _, throwable ->
            IKLog.d(
                "RoomBlack-ViewModel.getRoomBlackList",
                "${if (type == 0) "kick" else "forbidChat"} ${throwable.message}"
            )
            loadingEvent.value = false
        }
        viewModelScope.launch(exceptionHandler) {
            val result = if (type != 0)
                RoomBlackRepository.getForbidChatList(liveId)
            else
                RoomBlackRepository.getKickList(liveId)
            if (result != null && result.success()) {
                kickListEvent.value = (result.data as RoomBlackRecordModel?)?.userList ?: emptyList()
            } else {
                ToastUtils.show(result?.message)
            }
            loadingEvent.value = false
        }
    }

    /**
     * page takes currentPage at call time. The first value of the emitted pair is true only for
     * page 0, which tells the observer to replace the list rather than append to it.
     */
    private fun getRoomBlackHistory(type: Int, liveId: String, page: Int = currentPage, num: Int = 20) {
        loadingEvent.value = true
        val exceptionHandler = CoroutineExceptionHandler { _, throwable ->
            IKLog.d(
                "RoomBlack-ViewModel.getRoomBlackKickHistory",
                "${if (type == 0) "kick" else "forbidChat"} ${throwable.message}",
            )
            // Rolls back only while currentPage still equals this page. For example, if page 3
            // fails while currentPage is 3, it becomes 2 and the next load asks for 3 again; a
            // refresh that reset currentPage to 0 in the meantime is left alone.
            if (page > 0 && currentPage == page) currentPage = page - 1
            loadingEvent.value = false
        }
        viewModelScope.launch(exceptionHandler) {
            val result = if (type != 0)
                RoomBlackRepository.getForbidChatHistory(liveId, page, num)
            else
                RoomBlackRepository.getKickHistory(liveId, page, num)
            if (result != null && result.success()) {
                blackListData.value =
                    Pair(page == 0, (result.data as RoomBlackRecordModel?)?.userList ?: emptyList())
            } else {
                if (page > 0 && currentPage == page) currentPage = page - 1
                ToastUtils.show(result?.message)
            }
            loadingEvent.value = false
        }
    }

    /**
     * position is not sent; it is only echoed into revokedPosition once the server reports
     * success.
     */
    fun revokeKick(liveId: String, uid: Int, tid: Int, position: Int) {
        loadingEvent.value = true
        val exceptionHandler = CoroutineExceptionHandler { _, throwable ->
            loadingEvent.value = false
            IKLog.d("RoomBlack-ViewModel.revokeBlack", throwable.message)
        }
        viewModelScope.launch(exceptionHandler) {
            val param = RoomBlackRevokeParam(liveId, uid, tid)
            val result = RoomBlackRepository.revokeBlack(param)
            if (result != null && result.success()) {
                revokedPositionData.value =
                    position
            } else {
                ToastUtils.show(result?.message)
            }
            loadingEvent.value = false
        }
    }

    fun getNextPageRoomBlackHistory(type: Int, refresh: Boolean) {
        // A refresh restarts at page 0; otherwise the counter advances, for example from 2 to 3.
        currentPage = if (refresh) 0 else currentPage + 1
        val liveId = LiveRoomManager.instance.liveId
        // An empty liveId is only logged, and the request is still made.
        if (liveId.isEmpty())
            IKLog.d(
                "RoomBlack-ViewModel.getNextPageRoomBlackHistory",
                "${if (type == 0) "kick" else "forbidChat"} liveId is null"
            )
        // liveId is read again from LiveRoomManager here rather than reusing the value checked
        // above.
        getRoomBlackHistory(type, LiveRoomManager.instance.liveId)
    }

    fun revokeForbidChat(liveId: String, uid: Int, position: Int) {
        loadingEvent.value = true
        // The request body is built by hand; a JSONException only prints its trace, and whatever
        // fields were already added are still sent.
        val json = JSONObject()
        try {
            json.put("b", CommonUiUtils.buildEventJson("", "c.dcf"))
            json.put("to", uid)
            json.put("liveid", liveId)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        val callback = object : SendCallback {
            override fun onSuccess(json: JSONObject?) {
                // Success requires a "b" object whose "err" is 0; a missing object or field counts
                // as failure.
                val isSuc =
                    json?.optJSONObject("b")?.optInt("err", -1) == 0
                if (isSuc) {
                    // postValue lets these updates be made from whatever thread the callback runs
                    // on.
                    revokedPositionData.postValue(position)
                    loadingEvent.postValue(false)
                } else {
                    IKLog.d("RoomBlack-revokeForbidChat", json)
                    loadingEvent.postValue(false)
                }
            }

            // Failure clears loading without a toast or log.
            override fun onFail(code: Int, e: Throwable?) {
                loadingEvent.postValue(false)
            }
        }
        // The sent session is kept in requestTracker.
        requestTracker.add(
            RequestSession
                .create(Commands.FORBID_CHAT, json)
                .setCallback(callback)
                .send()
        )
    }

}
