/*
 * Pages a list of notification users from NotifyModel and sends a notification switch for one
 * user, reporting each result to listener on the main thread. refresh fetches from offset 0 and
 * loadMore from loaded. Both store the server's total, and hasMore compares that total with
 * loaded. refresh should run before loadMore so that total and loaded start from a fresh first
 * page.
 */
package com.galleza.lovepiggy

import com.quavatro.cyvozo.business.main.notification.model.NotifyUserList
import com.quavatro.cyvozo.business.main.notification.model.SwitchNotify

class NotifyPager {
    var listener: NotifyUserContract.Callback? = null
    var total: Int = 0
    private val pageSize = 20
    var loaded: Int = 0

    /**
     * Example: with total 45, two pages of 20 give loaded 40, so this is true; a third page of 5
     * makes loaded 45 and this becomes false.
     */
    fun hasMore() = total > loaded

    fun refresh() {
        NotifyModel.requestNotifyUsers(0, pageSize)
                .observeOn(UiSchedulers.mainThread())
                .subscribe(ResponseAction {
                    it as ApiResult<NotifyUserList>
                    when {
                        // An unsuccessful result and a missing body both go to onLoadFailed,
                        // leaving total and loaded as they were.
                        !it.success -> listener?.onLoadFailed(it.errorMessage)
                        it.body() == null -> listener?.onLoadFailed(it.errorMessage)
                        else -> {
                            listener?.onRefreshed(it.body()!!.users)
                            total = it.body()!!.total
                            // The offset restarts at the users received, set only on success, so a
                            // failed refresh keeps the offset of the pages shown. A null list gives zero.
                            loaded = it.body()!!.users?.size ?: 0
                        }
                    }
                })
    }

    fun loadMore() {
        // The offset counts the users received so far, not pages: after a refresh that returned 20
        // users, this requests (20, 20).
        NotifyModel.requestNotifyUsers(loaded, pageSize)
                .observeOn(UiSchedulers.mainThread())
                .subscribe(ResponseAction() {
                    it as ApiResult<NotifyUserList>
                    when {
                        !it.success -> listener?.onLoadFailed(it.errorMessage)
                        it.body() == null -> listener?.onLoadFailed(it.errorMessage)
                        else -> {
                            listener?.onMoreLoaded(it.body()!!.users)
                            total = it.body()!!.total
                            // Adds only the number of users actually returned, so a short page
                            // moves the offset by its real size.
                            loaded += it.body()!!.users?.size ?: 0
                        }
                    }
                })
    }

    /**
     * Sends the notify switch for uid rather than loading a page. The server's isSuccess and
     * error_msg are passed through; a failed call or an empty body reports false with
     * errorMessage.
     */
    fun load(uid: Int, notify: Boolean) {
        NotifyModel.switchNotify(uid, notify)
                .observeOn(UiSchedulers.mainThread())
                .subscribe(ResponseAction() {
                    it as ApiResult<SwitchNotify>
                    when {
                        !it.success -> listener?.onSwitchResult(false, it.errorMessage)
                        it.body() == null -> listener?.onSwitchResult(false, it.errorMessage)
                        else -> listener?.onSwitchResult(it.body()!!.isSuccess, it.body()!!.error_msg)
                    }
                })
    }
}
