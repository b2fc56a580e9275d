/*
 * Handles errors from removeVipUser by writing the error's string form to the debug log and doing
 * nothing else.
 */
package com.quavatro.cyvozo.business.room.viewmodel

import com.galleza.lovepiggy.ResultCallback
import com.quavatro.cyvozo.logger.IKLog

internal object RemoveVipUserErrorHandler : ResultCallback<Throwable> {
    override fun call(err: Throwable) {
        IKLog.d("AudioPkViewModel.removeRoomVipItem", err.toString())
    }
}
