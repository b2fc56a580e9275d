/*
 * Shared failure callback for request subscriptions: it shows a retry toast and logs the
 * throwable's text, which reads "null" when none is passed.
 */
package com.quavatro.cyvozo.user.privilege.viewmodel

import com.galleza.lovepiggy.ResultAction
import com.galleza.lovepiggy.ToastHelper
import com.quavatro.cyvozo.logger.IKLog

internal object ChatSkinErrorHandler : ResultAction<Throwable> {
    override fun call(it: Throwable?) {
        ToastHelper.show("设置失败，请重试")
        IKLog.d("UserDetailViewModel.requestUserPartyID", it.toString())
    }
}
