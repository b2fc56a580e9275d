package com.galleza.lovepiggy

import android.content.Context

/**
 * The runtime permissions the screens ask for together; the lists and the settings jump are
 * [PermissionUtils]'s.
 */
object PermissionGroups {

    @JvmField
    val CAMERA: Array<String> = PermissionUtils.CAMERA

    @JvmField
    val STORAGE: Array<String> = PermissionUtils.STORAGE

    @JvmField
    val CAMERA_AND_STORAGE: Array<String> = PermissionUtils.CAMERA_AND_STORAGE

    /** Taking a photo: the camera only. */
    @JvmField
    val CAMERA_CAPTURE: Array<String> = PermissionUtils.CAMERA

    @JvmField
    val LOCATION: Array<String> = PermissionUtils.LOCATION

    /** Camera, then storage. */
    @JvmField
    val cameraStorage: Array<String> = PermissionUtils.CAMERA_AND_STORAGE

    /** Storage, then the device (phone state). */
    @JvmField
    val storageDevice: Array<String> = PermissionUtils.STORAGE_AND_PHONE

    @JvmField
    val recordAudio: Array<String> = PermissionUtils.RECORD_AUDIO_ONLY

    @JvmField
    val location: Array<String> = PermissionUtils.LOCATION

    @JvmField
    val storage: Array<String> = PermissionUtils.STORAGE

    @JvmStatic
    fun openAppSettings(context: Context) {
        PermissionUtils.openAppSettings(context)
    }

    /** Those of permissions not granted yet (none below Android 6.0, where all are granted). */
    @JvmStatic
    fun missing(context: Context, permissions: Array<String>): Array<String> =
        PermissionUtils.filterDeniedPermissions(context, permissions) ?: emptyArray()
}
