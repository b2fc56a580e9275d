package com.quavatro.cyvozo.business.main.model

import com.galleza.lovepiggy.MediaDescriptionCompatApi21
import com.quavatro.cyvozo.base.utils.ProguardKeep

data class IsOpenTaskCenterModel(
    @MediaDescriptionCompatApi21(cancel = "is")
    var isOpen: Boolean = false,
    @MediaDescriptionCompatApi21(cancel = "jump_url")
    var taskCenterH5Url: String? = ""
) : ProguardKeep
