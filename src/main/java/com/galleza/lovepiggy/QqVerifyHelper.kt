package com.galleza.lovepiggy

import android.app.Activity
import android.content.Intent
import com.tencent.tauth.IUiListener
import com.tencent.tauth.Tencent
import com.tencent.tauth.UiError
import org.json.JSONObject

/**
 * QQ login: the QQ SDK proves the account and gives its openid and access token.
 */
abstract class QqVerifyHelper(private val activity: Activity) : VerifyHelper() {

    private val listener = object : IUiListener {
        override fun onComplete(response: Any?) {
            val json = response as? JSONObject
            val openId = json?.optString("openid").orEmpty()
            val token = json?.optString("access_token").orEmpty()
            // An answer without both values is no verification.
            if (openId.isEmpty() || token.isEmpty()) {
                onVerifyFailed(-1, "")
                return
            }
            onVerifySuccess(VerifyResult(qqOpenId = openId, qqToken = token))
        }

        override fun onError(error: UiError?) {
            onVerifyFailed(error?.errorCode ?: -1, error?.errorMessage.orEmpty())
        }

        override fun onCancel() {
            onVerifyFailed(-1, "")
        }
    }

    override fun startVerify() {
        Tencent.createInstance(QqShareHelper.getInstance().getAppKey(), activity)
            .login(activity, "all", listener)
    }

    /**
     * Hands the QQ page's result to the SDK, which answers through the listener.
     */
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        Tencent.onActivityResultData(requestCode, resultCode, data, listener)
    }
}
