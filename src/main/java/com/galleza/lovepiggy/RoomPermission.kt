package com.galleza.lovepiggy

/**
 * Users that may open the message tab without logging in. Empty unless a page adds one.
 */
object RoomPermission {

    private val allowedUids = mutableSetOf<Int>()

    fun allow(uid: Int) {
        synchronized(allowedUids) { allowedUids.add(uid) }
    }

    fun isAllowed(uid: Int): Boolean {
        synchronized(allowedUids) { return allowedUids.contains(uid) }
    }
}
