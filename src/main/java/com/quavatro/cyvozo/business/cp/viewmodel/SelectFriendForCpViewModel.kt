/*
 * Fetches the current user's friend list in pages so a CP partner can be chosen, and requests
 * creation of a live room. The start field acts as a cursor: a call with start 0 is a first load
 * and raises loading, while any other value marks a load-more. Every successful response
 * overwrites start and minCompany with the server's values. createLive always answers through the
 * liveModel LiveData, whether the request succeeds or fails.
 */
package com.quavatro.cyvozo.business.cp.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.galleza.lovepiggy.ApiClient
import com.galleza.lovepiggy.HttpApi.ApiEndpoint
import com.galleza.lovepiggy.ResponseParser
import com.galleza.lovepiggy.JsonModelParser
import com.galleza.lovepiggy.ListUtils
import com.galleza.lovepiggy.LiveModelCache
import com.galleza.lovepiggy.UserSession
import com.galleza.lovepiggy.ResponseCallback
import com.galleza.lovepiggy.ToastUtils
import com.galleza.lovepiggy.TrackUtils
import com.galleza.lovepiggy.UserManager
import com.quavatro.cyvozo.business.cp.entity.CpFriendResponse
import com.quavatro.cyvozo.common.plugin.model.LiveModel
import com.quavatro.cyvozo.mechanism.http.build.InkeDefaultURLBuilder
import com.quavatro.cyvozo.network.http.param.ParamEntity

class SelectFriendForCpViewModel : ViewModel() {
    /**
     * Set only by loadFriends: true when a call begins with a nonzero start, and false when one
     * begins with start 0.
     */
    var loadingMore: Boolean = false
        private set
    /**
     * Sent with each request and replaced by the server's start on success, so the next call
     * resumes from the value the server returned.
     */
    var start: Int = 0
    var minCompany: Int = 0

    /**
     * Each success replaces the list with that response's friends, not appending them to earlier
     * ones; a null list becomes an empty list.
     */
    val friends = MutableLiveData<List<CpFriendResponse.CpFriend>>()
    val liveModel = MutableLiveData<LiveModel>()
    val loading = MutableLiveData<Boolean>()

    fun loadFriends() {
        if (start == 0) {
            loading.value = true
            loadingMore = false
        } else {
            loadingMore = true
        }
        val holder = object : ResponseCallback<ResponseParser<*>> {

            override fun onSuccess(bar: ResponseParser<*>) {
                onFriendsSuccess(bar as JsonModelParser<CpFriendResponse>)
            }

            override fun onFail(code: Int, msg: String) {
                loading.value = false
                ToastUtils.showToast(msg)
            }

            private fun onFriendsSuccess(o: JsonModelParser<CpFriendResponse>) {
                loading.value = false
                // Code -1 counts as failure even when isSuccess is true; start stays unchanged, so
                // a retry reuses the same cursor.
                if (o.isSuccess && o.code != -1 && o.data != null) {
                    start = o.data.start
                    minCompany = o.data.minCompany
                    if (o.data.friends == null) {
                        friends.value = ListUtils.emptyList()
                    } else {
                        friends.value = o.data.friends
                    }
                } else {
                    ToastUtils.showToast(o.errorMsg)
                }
            }
        }
        val param = ReqUserRelationFriendParam()
        param.id = UserManager.getInstance().uid
        param.start = start
        // Each call asks for up to 200 entries starting at the current cursor.
        param.count = 200
        ApiClient.request(param, JsonModelParser(CpFriendResponse::class.java), holder, 0.toByte()).execute()
    }

    fun createLive() {
        // Returns only when the user is neither logged in nor holds a valid session; either
        // condition alone lets the request proceed.
        if (!UserSession.getInstance().isLoggedIn && !UserSession.getInstance().isSessionValid) return
        loading.value = true
        val all = object : ResponseCallback<ResponseParser<*>> {
            override fun onSuccess(bar: ResponseParser<*>) {
                onLiveSuccess(bar as JsonModelParser<LiveModel>)
            }

            override fun onFail(code: Int, msg: String) {
                loading.value = false
                // Failures are published as a new LiveModel carrying dm_error and error_msg, so
                // observers read the error from those fields.
                val liveModel = LiveModel()
                liveModel.dm_error = code
                liveModel.error_msg = msg
                this@SelectFriendForCpViewModel.liveModel.value = liveModel
            }

            private fun onLiveSuccess(o: JsonModelParser<LiveModel>) {
                loading.value = false
                if (o.isSuccess && o.data != null) {
                    val liveModel = o.data
                    // A missing creator is filled with the current user before caching, so both
                    // the cached and the published model have a creator.
                    if (liveModel.creator == null) {
                        liveModel.creator = UserManager.getInstance().user
                    }
                    LiveModelCache.getInstance().put(liveModel)
                    this@SelectFriendForCpViewModel.liveModel.value = liveModel
                    // Tracking fires only on first creation, using show_id as a string with the
                    // source "cp_friend".
                    if (liveModel.first_create) {
                        TrackUtils.track(liveModel.show_id.toString(), "cp_friend")
                    }
                } else {
                    // An unsuccessful response, or one without data, becomes an error model with
                    // code -1.
                    onFail(-1, o.errorMsg)
                }
            }
        }

        // The create request carries no fields of its own.
        val param = LiveCreateRequestParam()
        ApiClient.request(param, JsonModelParser(LiveModel::class.java), all, 0.toByte()).execute()
    }

    @ApiEndpoint(path = "App/api/pattern/list", builder = InkeDefaultURLBuilder::class)
    private class ReqUserRelationFriendParam : ParamEntity() {
        var id: Int = 0
        var count: Int = 0
        var start: Int = 0
    }

    @ApiEndpoint(path = "App/api/live/create", builder = InkeDefaultURLBuilder::class)
    private class LiveCreateRequestParam : ParamEntity()
}
