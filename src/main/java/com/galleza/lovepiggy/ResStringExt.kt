package com.galleza.lovepiggy

import androidx.annotation.StringRes

/**
 * String resource ids read as text: R.string.x.resString(), R.string.x.resFormat(args).
 * Both hand on to ResUtils.
 */
fun @receiver:StringRes Int.resString(): String = ResUtils.getString(this)

fun @receiver:StringRes Int.resFormat(vararg formatArgs: Any?): String = ResUtils.getString(this, *formatArgs)
