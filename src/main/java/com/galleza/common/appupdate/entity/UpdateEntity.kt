package com.galleza.common.appupdate.entity

import java.io.Serializable

/**
 * What a version check found: whether there is a newer version, whether it must be installed,
 * and where and how big its package is. Serializable, so it can ride in a fragment's arguments.
 */
open class UpdateEntity : Serializable {
    var hasUpdate: Boolean = false
    var isForce: Boolean = false
    var versionName: String = ""
    var downloadUrl: String = ""
    var md5: String = ""

    /** Package size as the server gives it. */
    var size: Int = 0
    var updateContent: String = ""
}
