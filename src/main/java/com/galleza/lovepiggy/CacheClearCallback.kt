/*
 * Callback that SessionActionRunnable invokes to have a player's cache cleared.
 */
package com.galleza.lovepiggy

interface CacheClearCallback {
    fun clearCache()
}
