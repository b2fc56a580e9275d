package com.quavatro.cyvozo.business.audio.audience.ui.entity

import com.quavatro.cyvozo.base.utils.ProguardKeep

// 房间新手引导
data class NewcomerGuideModel(var is_guide: Int = 0) : ProguardKeep
