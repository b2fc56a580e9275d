package com.galleza.lovepiggy

import com.quavatro.cyvozo.common.plugin.model.RoomBgInfo

/**
 * State of a paged list request of the room background screen: loading, empty, failed, or a page
 * of results (a refresh replaces the list, otherwise the page is appended).
 */
abstract class RequestStatus {
    class Loading : RequestStatus()

    class Empty : RequestStatus()

    class Error(val error: Throwable) : RequestStatus()

    class Success(private val refresh: Boolean, private val list: List<RoomBgInfo>?) : RequestStatus() {
        fun isRefresh(): Boolean = refresh

        fun getList(): List<RoomBgInfo>? = list
    }
}
