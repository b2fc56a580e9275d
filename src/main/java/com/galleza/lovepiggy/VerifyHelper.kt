package com.galleza.lovepiggy

/**
 * One way of proving who the user is before the app's own login request (one-key phone, QQ,
 * WeChat). startVerify starts it; the outcome comes back through onVerifySuccess or
 * onVerifyFailed.
 */
abstract class VerifyHelper {

    abstract fun startVerify()

    abstract fun onVerifySuccess(result: VerifyResult)

    abstract fun onVerifyFailed(errorCode: Int, errorMsg: String)

    /**
     * Drops what the helper holds (SDK handles, registrations).
     */
    open fun release() {
    }

    /**
     * Closes any page the helper left open.
     */
    open fun close() {
    }
}
