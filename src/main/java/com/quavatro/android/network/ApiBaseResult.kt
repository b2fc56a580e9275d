package com.quavatro.android.network

import com.google.gson.annotations.SerializedName

/**
 * The envelope of an API answer: dm_error (0 means success) and error_msg. An answer without
 * dm_error counts as success, as for BaseModel.
 */
open class ApiBaseResult {

    @SerializedName("dm_error")
    var code: Int = 0

    @SerializedName("error_msg")
    var message: String? = null

    fun success(): Boolean = code == 0
}
