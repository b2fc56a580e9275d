/*
 * Holds the sign-in gift cells read from cell_list, plus whether the reward was already received
 * (key is_received, default false).
 */
package com.quavatro.cyvozo.business.main.model

import com.galleza.lovepiggy.SerializedKey
import com.quavatro.cyvozo.base.utils.ProguardKeep
import java.io.Serializable

data class SignInGiftListModel(
    @SerializedKey(value = "cell_list")
    var cellList: List<SignInGiftModel>? = null,
    @SerializedKey(value = "is_received")
    var isReceived: Boolean = false) : ProguardKeep, Serializable
