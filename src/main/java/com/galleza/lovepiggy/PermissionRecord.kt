package com.galleza.lovepiggy

/**
 * One stored time of a permission request, kept in the app's preferences under its key.
 */
class PermissionRecord private constructor(private val key: String, private val defValue: Long) {

    fun record(time: Long) {
        PreferenceStore.preferences().edit().putLong(key, time).apply()
    }

    /** The time last recorded, or the default when none is. */
    fun lastRecorded(): Long = PreferenceStore.preferences().getLong(key, defValue)

    companion object {
        @JvmStatic
        fun create(key: String, defValue: Long): PermissionRecord = PermissionRecord(key, defValue)
    }
}
