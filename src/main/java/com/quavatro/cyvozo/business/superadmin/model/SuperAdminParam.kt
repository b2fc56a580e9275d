/*
 * Parameter entity that declares no fields of its own; its RequestInfo annotation supplies the
 * request path and URL builder.
 */
package com.quavatro.cyvozo.business.superadmin.model

import com.galleza.lovepiggy.HttpAnnotations.RequestInfo
import com.quavatro.cyvozo.mechanism.http.build.InkeURLBuilder
import com.quavatro.cyvozo.network.http.param.ParamEntity

@RequestInfo(url = "App/api/super/check", builder = InkeURLBuilder::class)
internal class SuperAdminParam : ParamEntity()
