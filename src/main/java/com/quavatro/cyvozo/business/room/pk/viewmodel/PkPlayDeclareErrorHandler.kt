package com.quavatro.cyvozo.business.room.pk.viewmodel

import com.galleza.lovepiggy.ResultAction
import com.quavatro.cyvozo.logger.IKLog

object PkPlayDeclareErrorHandler : ResultAction<Any?> {
    override fun call(t: Any?) {
        // Casts the argument to Throwable and logs it at debug level.
        report(t as Throwable)
    }

    fun report(e: Throwable) {
        IKLog.d("AudioPkViewModel.requestPkPlayDeclare", e.toString())
    }
}
