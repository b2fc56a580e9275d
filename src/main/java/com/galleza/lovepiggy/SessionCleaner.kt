package com.galleza.lovepiggy

/**
 * Drops the stored user record of a uid, so the next read loads it again. Uid 0 has none.
 */
object SessionCleaner {
    @JvmStatic
    fun clear(uid: Int) {
        if (uid != 0) {
            AccountStorage.remove(AccountStorage.userKey(uid))
        }
    }
}
