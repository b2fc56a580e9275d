/*
 * Issues the super-admin check request, sending a SuperAdminParam and reading the reply as a
 * SuperAdmin wrapped in ModelType; each call builds a new request.
 */
package com.quavatro.cyvozo.business.superadmin.model

import com.galleza.lovepiggy.HttpClient
import com.galleza.lovepiggy.ModelSource
import com.galleza.lovepiggy.ModelType
import com.galleza.lovepiggy.RequestCall
import com.quavatro.cyvozo.base.utils.ProguardKeep

object SuperAdminModel : ModelSource.Model, ProguardKeep {
    fun getSuperAdminPermission(): RequestCall<ModelType<SuperAdmin>> {
        return HttpClient.send(SuperAdminParam(), ModelType(SuperAdmin::class.java), null, 3.toByte())
    }
}
