/*
 * Error consumer for the recommend-room action request that only logs the throwable at debug level
 * and shows nothing to the user.
 */
package com.quavatro.cyvozo.business.main.viewmodel

import com.galleza.lovepiggy.ValueConsumer
import com.quavatro.cyvozo.logger.IKLog

internal object RecommendRoomErrorHandler : ValueConsumer<Throwable> {

    override fun accept(t: Throwable) = onError(t)

    private fun onError(e: Throwable) {
        IKLog.d("RecommendRoomViewModel.postRecommendRoomAction", e.toString())
    }
}
