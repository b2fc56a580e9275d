/*
 * Error callback for AudioPkViewModel.requestPkPlayDeclare. call() hands the throwable to
 * report(), which logs its toString() under that method's name as the tag.
 */
package com.quavatro.cyvozo.business.room.pk.viewmodel

import com.galleza.lovepiggy.ResultAction
import com.quavatro.cyvozo.logger.IKLog

object PkPlayDeclareErrorHandler : ResultAction<Throwable> {
    override fun call(t: Throwable) {
        // Logs the error at debug level.
        report(t)
    }

    fun report(e: Throwable) {
        IKLog.d("AudioPkViewModel.requestPkPlayDeclare", e.toString())
    }
}
