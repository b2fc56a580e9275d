/*
 * Fetches the emoji wall entry status, stores it in status and passes it to the registered
 * callback after each successful load. Errors go to EmojiStatusErrorHandler and leave status
 * unchanged. The callback is read when the response arrives, so it must be set before then for
 * that load to be heard.
 */
package com.galleza.lovepiggy

import com.quavatro.cyvozo.business.audio.club.AudioClubNetManager
import com.quavatro.cyvozo.business.audio.club.model.EmojiWallEnterModel

class EmojiWallStatusManager {

    var status = 0

    fun loadStatus() {
        AudioClubNetManager.getEmojiWallEnter().subscribe(ResultAction<EmojiWallEnterModel> {
            onStatusLoaded(it)
        }, EmojiStatusErrorHandler)
    }

    private fun onStatusLoaded(model: EmojiWallEnterModel?) {
        val data = model?.data
        // A null model or null data resets status to 0 instead of keeping the previous value.
        status = data?.status ?: 0
        callback?.onStatusChanged(status)
    }

    interface StatusCallback {
        fun onStatusChanged(status: Int)
    }

    private var callback: StatusCallback? = null

    fun setCallback(callback: StatusCallback) {
        this.callback = callback
    }

}
