/*
 * Holds a single flag, read from the "is" key, which defaults to false when absent.
 */
package com.quavatro.cyvozo.business.audio.welfare.model

import com.galleza.lovepiggy.SerializedKey
import com.quavatro.cyvozo.base.utils.ProguardKeep

data class WelfareStatusModel(@SerializedKey(value = "is") var clickable: Boolean = false) : ProguardKeep
