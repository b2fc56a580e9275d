package com.quavatro.cyvozo.business.main.model

import com.galleza.lovepiggy.MediaDescriptionCompatApi21
import com.quavatro.cyvozo.base.utils.ProguardKeep
import java.io.Serializable

/**
 * cellList may be null when absent; isReceived stays false until set.
 */
data class SignInGiftListModel(
    @MediaDescriptionCompatApi21(cancel = "cell_list")
    var cellList: List<SignInGiftModel>? = null,
    @MediaDescriptionCompatApi21(cancel = "is_received")
    var isReceived: Boolean = false) : ProguardKeep, Serializable
