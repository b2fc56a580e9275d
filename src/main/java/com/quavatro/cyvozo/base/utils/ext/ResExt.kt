package com.quavatro.cyvozo.base.utils.ext

import androidx.annotation.StringRes
import com.galleza.lovepiggy.ResHelper

/**
 * The string resource of this id, read from the application's resources.
 */
fun @receiver:StringRes Int.resString(): String = ResHelper.getString(this)
