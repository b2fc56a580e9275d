/*
 * Holds whether the task center is open (key is, default false) and its H5 address (key jump_url,
 * default empty string).
 */
package com.quavatro.cyvozo.business.main.model

import com.galleza.lovepiggy.SerializedKey
import com.quavatro.cyvozo.base.utils.ProguardKeep

data class IsOpenTaskCenterModel(
    @SerializedKey(value = "is")
    var isOpen: Boolean = false,
    @SerializedKey(value = "jump_url")
    var taskCenterH5Url: String? = ""
) : ProguardKeep
