/*
 * Gson-mapped API result carrying two integer flags, is_open and is_complete, each 0 when the JSON
 * omits it.
 */
package com.quavatro.cyvozo.business.room.wish.model

import com.google.gson.annotations.SerializedName
import com.quavatro.android.network.ApiBaseResult

data class WishEnterModel(
    @field:SerializedName("is_open")
    var isOpen: Int = 0,
    @field:SerializedName("is_complete")
    var isComplete: Int = 0,
) : ApiBaseResult()
