package com.galleza.lovepiggy

/**
 * Permission groups the app asks for.
 */
object AppPermissions {

    /**
     * Start permissions: storage and phone state. Components start once both are held.
     */
    @JvmField
    val REQUIRED: Array<String> = PermissionUtils.STORAGE_AND_PHONE

    /**
     * Needed to record a voice clip.
     */
    @JvmField
    val recordPermissions: Array<String> = PermissionUtils.STORAGE_AND_AUDIO

    /**
     * Asked for again, after a rationale, when recording lacks its permissions.
     */
    @JvmField
    val rationalePermissions: Array<String> = PermissionUtils.STORAGE_AND_AUDIO
}
