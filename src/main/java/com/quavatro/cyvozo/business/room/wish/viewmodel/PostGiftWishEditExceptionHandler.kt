/*
 * Logs any exception thrown in the coroutine that submits the edited gift wish form, at debug
 * level under a fixed tag.
 */
package com.quavatro.cyvozo.business.room.wish.viewmodel

import com.quavatro.cyvozo.logger.IKLog

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CoroutineExceptionHandler

class PostGiftWishEditExceptionHandler(key: CoroutineContext.Key<*>) : AbstractCoroutineContextElement(key), CoroutineExceptionHandler {

    /**
     * Only the message is logged, and it may be null; the user sees no toast and no state changes.
     */
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        IKLog.d("GiftWishEditViewModel.postGiftWishEditSetup", exception.message)
    }
}
