package com.galleza.common.appupdate.entity

/**
 * Why a version check or download did not lead to an update prompt.
 */
class UpdateError @JvmOverloads constructor(
    val code: Int,
    val message: String,
    val detailMsg: String = message
) {
    override fun toString(): String = "UpdateError(code=$code, message=$message, detail=$detailMsg)"

    companion object {
        /** No http service to ask. */
        const val CHECK_NO_SERVICE = 2000

        /** The check request failed. */
        const val CHECK_FAILED = 2001

        /** The answer could not be parsed into an update. */
        const val CHECK_PARSE = 2002

        /** No update url was given. */
        const val CHECK_NO_URL = 2003

        /** The installed version is the newest. */
        const val CHECK_NO_NEW_VERSION = 2004

        /** The package download failed. */
        const val DOWNLOAD_FAILED = 4000
    }
}
