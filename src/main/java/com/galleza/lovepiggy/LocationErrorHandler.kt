/*
 * Exception handler for the location upload coroutine. It is built with
 * CoroutineExceptionHandler's key, so launch treats it as the handler, and it logs the exception
 * message without rethrowing.
 */
package com.galleza.lovepiggy

import com.quavatro.cyvozo.logger.IKLog
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

internal class LocationErrorHandler(context: CoroutineContext.Key<*>) : AbstractCoroutineContextElement(context),
    CoroutineExceptionHandler {
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        IKLog.d("LocationComponent CoroutineExceptionHandler reportLocation", exception.message)
    }
}
