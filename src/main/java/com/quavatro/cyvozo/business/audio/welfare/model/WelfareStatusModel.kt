package com.quavatro.cyvozo.business.audio.welfare.model

import com.galleza.lovepiggy.MediaDescriptionCompatApi21
import com.quavatro.cyvozo.base.utils.ProguardKeep

/**
 * clickable is false unless a value is set; its annotation key differs from the property name.
 */
data class WelfareStatusModel(@MediaDescriptionCompatApi21(cancel = "is") var clickable: Boolean = false) : ProguardKeep
