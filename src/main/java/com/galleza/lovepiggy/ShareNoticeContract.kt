/*
 * Groups a presenter marker with the listener callbacks for fan notices, remaining notice counts
 * and favorite notices.
 */
package com.galleza.lovepiggy

interface ShareNoticeContract {
    interface Presenter

    interface Listener {

        fun onResult(result: Boolean, msg: String)

        fun onRemain(result: Boolean, count: Int, num: Int, limit: Int)

        fun onFavorite(result: Boolean, msg: String)
    }
}
