package com.galleza.lovepiggy

import android.app.Activity
import com.quavatro.cyvozo.mechanism.thirdpart.weixin.WXAccount

/**
 * WeChat login: WeChat is asked for an authorisation; its answer comes back from the WeChat entry
 * page as a WxLoginEvent carrying the auth code, sent on as the access token of the login request.
 */
abstract class WeChatVerifyHelper(private val activity: Activity) : VerifyHelper() {

    override fun startVerify() {
        val account = WXAccount.getInstance(activity)
        if (account.api == null || !account.isWxInstalled) {
            onVerifyFailed(-1, "")
            return
        }
        if (!AppEventBus.getDefault().isRegistered(this)) {
            AppEventBus.getDefault().register(this)
        }
        account.login()
    }

    fun onEventMainThread(event: WxLoginEvent?) {
        if (event == null) {
            return
        }
        val code = event.data?.getString("_wxapi_sendauth_resp_token")
        if (event.action == "get_weixin_code" && !code.isNullOrEmpty()) {
            onVerifySuccess(VerifyResult(wxAccessToken = code))
        } else {
            onVerifyFailed(-1, "")
        }
    }

    override fun release() {
        if (AppEventBus.getDefault().isRegistered(this)) {
            AppEventBus.getDefault().unregister(this)
        }
        WXAccount.getInstance(activity).release()
    }
}
