/*
 * Bundles four strings and an update id into an immutable data class that is both an UpdateEntity
 * and a ProguardKeep.
 */
package com.quavatro.cyvozo.appupdate.entity

import com.galleza.common.appupdate.entity.UpdateEntity
import com.quavatro.cyvozo.base.utils.ProguardKeep

data class AppUpdateEntity
constructor(
    val title: String,
    val negativeText: String,
    val positiveText: String,
    val noNewestText: String,
    val updateId: Int) : UpdateEntity(), ProguardKeep
