/*
 * Runs a WeChat login and turns the auth reply from the event bus into a LoginInfo for
 * onAuthorized. login subscribes this object, then either shows a not-installed tip or requests
 * authorization. onEventMainThread handles the reply. release frees the WeChat account and
 * unsubscribes.
 */
package com.galleza.lovepiggy

import com.quavatro.cyvozo.business.login.model.AccountCtrl
import com.quavatro.cyvozo.business.login.ui.SelectLoginActivity
import com.quavatro.cyvozo.business.login.ui.dialog.LoginDialogActivity
import com.quavatro.cyvozo.mechanism.thirdpart.weixin.WXAccount

public abstract class WxLoginAction(private val activity: SelectLoginActivity) : LoginAction {
    override fun login() {
        // The second call runs only when EventBusWrapper.getDefault().isRegistered(this) is false; release() makes the
        // opposite check before asBinder.
        if (!EventBusWrapper.getDefault().isRegistered(this)) {
            EventBusWrapper.getDefault().register(this)
        }
        val wxAccount = WXAccount.getInstance(this.activity)
        // Subscription has already happened, so returning here leaves this object registered until
        // release.
        if (!wxAccount.isInstalled) {
            TipDialog.show(
                this.activity,
                StringResources.getString(com.cyvozo.gift.R.string.share_fail_not_install_tip)
            )
            return
        }
        WXAccount.getInstance(this.activity).requestAuth()
    }

    fun onEventMainThread(eventCode: WxLoginEvent?) {
        if (eventCode == null) {
            return
        }
        // Success needs both the get_weixin_code action and a data bundle; any other event shows
        // the failure toast.
        if (eventCode.action == "get_weixin_code" && eventCode.data != null) {
            LoginTracker.trackLoginResult("weixin", 0, null, LoginDialogActivity.LOGIN_SOURCE)
            val token = eventCode.data.getString("_wxapi_sendauth_resp_token")
            // Only platform, token and unionId are set; the other strings keep their empty
            // defaults and visitorId stays 0.
            onAuthorized(LoginInfo(platform = "weixin", token = token, unionId = AccountCtrl.getUnionId("", "")))
        } else {
            ToastUtils.show(StringResources.getString(com.cyvozo.gift.R.string.login_request_wx_unionid_failure))
        }
        // A missing bundle is also tracked as failure code -1. A wrong action with data present
        // only shows the toast.
        if (eventCode.data == null) {
            LoginTracker.trackLoginResult(
                "weixin",
                -1,
                StringResources.getString(com.cyvozo.gift.R.string.login_request_wx_unionid_failure),
                this.activity.getLoginSource()
            )
        }
    }

    fun release() {
        WXAccount.getInstance(this.activity).release()
        if (EventBusWrapper.getDefault().isRegistered(this)) {
            EventBusWrapper.getDefault().unregister(this)
        }
    }
}
