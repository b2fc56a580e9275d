package com.galleza.lovepiggy

import com.galleza.common.appupdate.entity.UpdateEntity

/**
 * Receives the entity of an asynchronous update parser; null when the answer could not be parsed.
 */
fun interface ParseCallback {
    fun onParseResult(entity: UpdateEntity?)
}
