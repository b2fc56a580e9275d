/*
 * Logs at debug level the message of any exception that escapes the coroutine launched by
 * setMicLeaveSwitch, which is often null. The CoroutineExceptionHandler key lets the coroutine
 * context find this handler.
 */
package com.quavatro.cyvozo.business.audio.playlist.viewmodel

import com.quavatro.cyvozo.logger.IKLog
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

class SetMicLeaveSwitchHandler : AbstractCoroutineContextElement(CoroutineExceptionHandler), CoroutineExceptionHandler {
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        IKLog.d("MusicOperaViewModel.setMicLeaveSwitch", exception.message)
    }
}
