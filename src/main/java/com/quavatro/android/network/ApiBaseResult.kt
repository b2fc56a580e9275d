package com.quavatro.android.network

import com.google.gson.annotations.SerializedName

/**
 * JSON envelope of the coroutine-style API answers: dm_error (0 = ok) and error_msg.
 */
open class ApiBaseResult {
    @SerializedName("dm_error")
    var code: Int = -1

    @SerializedName("error_msg")
    var message: String? = null

    fun success(): Boolean = code == 0
}
