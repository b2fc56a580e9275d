package com.galleza.lovepiggy

/**
 * The id under which the app's reports (and its long connection) are filed.
 */
class ReportTag private constructor(val tag: Long) {
    companion object {
        @JvmStatic
        fun create(tag: Long): ReportTag = ReportTag(tag)
    }
}
