package com.galleza.lovepiggy

/**
 * The string resource with this id, formatted with args.
 */
fun Int.formatString(vararg args: Any?): String = ApplicationContextHolder.getResString(this, *args)
