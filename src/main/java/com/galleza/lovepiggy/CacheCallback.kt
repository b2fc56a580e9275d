package com.galleza.lovepiggy

import com.galleza.common.appupdate.entity.UpdateEntity

/**
 * Turns the version check's answer text into an UpdateEntity, at once (parseJson) or later through
 * a ParseCallback when isAsyncParser says so.
 */
interface CacheCallback {
    fun isAsyncParser(): Boolean

    fun parseJson(versionJson: String): UpdateEntity?

    fun parseJsonAsync(versionJson: String, cb: ParseCallback)
}
