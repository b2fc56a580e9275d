/*
 * Models update data whose properties map to the JSON-style keys named in each SerializedKey
 * annotation. Several Kotlin names differ from their keys: content comes from desc, isLatest from
 * isLastest and apkUrl from url.
 */
package com.quavatro.cyvozo.appupdate.entity

import com.galleza.lovepiggy.SerializedKey
import com.quavatro.cyvozo.common.plugin.model.BaseModel

/**
 * Every property is a mutable var with a default, so Kotlin also gives a no-argument constructor.
 * isForce and isPredown are Int, while isLatest is a Boolean that defaults to true.
 */
data class UpdateData(
        @SerializedKey(value = "cancelDesc")
        var cancelDesc: String = "",
        @SerializedKey(value = "confirmDesc")
        var confirmDesc: String = "",
        @SerializedKey(value = "desc")
        var content: String = "",
        @SerializedKey(value = "forceCount")
        var forceCount: Int = 0,
        @SerializedKey(value = "isForce")
        var isForce: Int = 0,
        @SerializedKey(value = "isLastest")
        var isLatest: Boolean = true,
        @SerializedKey(value = "isPredown")
        var isPredown: Int = 0,
        @SerializedKey(value = "md5")
        var md5: String = "",
        @SerializedKey(value = "packageSize")
        var packageSize: Int = 0,
        @SerializedKey(value = "title")
        var title: String = "",
        @SerializedKey(value = "upID")
        var upID: Int = 0,
        @SerializedKey(value = "url")
        var apkUrl: String = "",
        @SerializedKey(value = "version")
        var version: String = "",
        @SerializedKey(value = "wording")
        var wording: String = "") : BaseModel()
