package com.quavatro.cyvozo.appupdate.entity

import com.galleza.lovepiggy.MediaDescriptionCompatApi21
import com.quavatro.cyvozo.common.plugin.model.BaseModel

/**
 * Every field has a default, so a no-argument instance exists; isLatest starts true while the Int
 * flags start at 0. Annotation strings differ from property names for desc, isLastest and url, so
 * renaming a property leaves its paired string unchanged.
 */
data class UpdateData(
        @MediaDescriptionCompatApi21(cancel = "cancelDesc")
        var cancelDesc: String = "",
        @MediaDescriptionCompatApi21(cancel = "confirmDesc")
        var confirmDesc: String = "",
        @MediaDescriptionCompatApi21(cancel = "desc")
        var content: String = "",
        @MediaDescriptionCompatApi21(cancel = "forceCount")
        var forceCount: Int = 0,
        @MediaDescriptionCompatApi21(cancel = "isForce")
        var isForce: Int = 0,
        @MediaDescriptionCompatApi21(cancel = "isLastest")
        var isLatest: Boolean = true,
        @MediaDescriptionCompatApi21(cancel = "isPredown")
        var isPredown: Int = 0,
        @MediaDescriptionCompatApi21(cancel = "md5")
        var md5: String = "",
        @MediaDescriptionCompatApi21(cancel = "packageSize")
        var packageSize: Int = 0,
        @MediaDescriptionCompatApi21(cancel = "title")
        var title: String = "",
        @MediaDescriptionCompatApi21(cancel = "upID")
        var upID: Int = 0,
        @MediaDescriptionCompatApi21(cancel = "url")
        var apkUrl: String = "",
        @MediaDescriptionCompatApi21(cancel = "version")
        var version: String = "",
        @MediaDescriptionCompatApi21(cancel = "wording")
        var wording: String = "") : BaseModel()
