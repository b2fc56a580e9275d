/*
 * Pairs an id with a text, read by Gson from the keys id and text; absent keys keep the declared
 * defaults, while explicit JSON nulls give null.
 */
package com.quavatro.cyvozo.business.room.entity

import com.google.gson.annotations.SerializedName
import com.quavatro.cyvozo.base.utils.ProguardKeep

data class ManagerTagModel(
        @SerializedName("id")
        var id: Int? = 0,

        @SerializedName("text")
        var text: String? = "") : ProguardKeep
