package com.galleza.lovepiggy

import android.content.Context

/**
 * One-key phone login through the carrier page of OneKeyLoginHelper; a token from it is a
 * successful verification. The buttons of that page hand on to the given actions.
 */
abstract class PhoneVerifyHelper(
    context: Context,
    privacyState: Boolean,
    onQqClick: () -> Unit,
    onWechatClick: () -> Unit,
    onPhoneClick: () -> Unit,
    onCustomerServiceClick: () -> Unit,
    onPrivacyStateChanged: (checked: Boolean) -> Unit
) : VerifyHelper() {

    private val helper = object : OneKeyLoginHelper(
        context, privacyState, onQqClick, onWechatClick, onPhoneClick,
        onCustomerServiceClick, onPrivacyStateChanged
    ) {
        override fun onLoginSuccess(result: OneKeyLoginResult) {
            onVerifySuccess(VerifyResult(fastPhoneToken = result.token))
        }
    }

    override fun startVerify() {
        helper.startLogin()
    }

    override fun close() {
        helper.dismissLoginPage()
    }
}
