/*
 * Shared error consumer for the sign-in gift list request. An ApiException shows its message as a
 * toast, and every throwable is logged at debug level.
 */
package com.quavatro.cyvozo.business.main.viewmodel

import com.galleza.lovepiggy.ToastUtils
import com.galleza.lovepiggy.ValueConsumer
import com.quavatro.android.network.ApiException
import com.quavatro.cyvozo.logger.IKLog

internal object GiftListErrorHandler : ValueConsumer<Throwable> {

    override fun accept(t: Throwable) = onError(t)

    private fun onError(e: Throwable) {
        if (e is ApiException) {
            ToastUtils.show(e.message)
        }
        IKLog.d("SignInGiftViewModel.getSignInGiftList", e.toString())
    }

}
