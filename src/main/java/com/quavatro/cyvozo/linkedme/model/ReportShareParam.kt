/*
 * Request body for a share report, sent to the URL key App/api/linkme/report built by
 * InkeURLBuilder. Every field defaults to an empty string or 0.
 */
package com.quavatro.cyvozo.linkedme.model

import com.galleza.lovepiggy.RequestUrlBuilder
import com.quavatro.cyvozo.mechanism.http.build.InkeURLBuilder
import com.quavatro.cyvozo.network.http.param.ParamEntity

@RequestUrlBuilder.UrlPath(urlKey = "App/api/linkme/report", builder = InkeURLBuilder::class)
data class ReportShareParam(
    var share_id: String = "",
    var link: String = "",
    var h5_url: String = "",
    var channel: String = "",
    var feature: String = "",
    var is_new_user: Int = 0,
    var type: String = ""
) : ParamEntity()
