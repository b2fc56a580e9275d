/*
 * Holds nullable c and color strings with an Int size that defaults to 16.
 */
package com.quavatro.cyvozo.business.audio.club.model

import com.quavatro.cyvozo.base.utils.ProguardKeep

data class ContentModel(
    val c: String? = null,
    val color: String? = null,
    val size: Int = 16
) : ProguardKeep
