package com.galleza.lovepiggy

/**
 * Hears the answer of a user info request: the parsed answer, or a failure code and message.
 */
abstract class UserInfoCallback<T : BaseApiResponse> : ApiResponseListener<T> {

    abstract override fun onSuccess(response: T?)

    abstract override fun onFail(code: Int, message: String)
}
