/*
 * Parameter entity tied by its UrlPath annotation to the link_notify_list key and built through
 * InkeURLBuilder; start and count both default to 0.
 */
package com.quavatro.cyvozo.business.main.notification.model

import com.galleza.lovepiggy.RequestUrlBuilder
import com.quavatro.cyvozo.mechanism.http.build.InkeURLBuilder
import com.quavatro.cyvozo.network.http.param.ParamEntity

@RequestUrlBuilder.UrlPath(urlKey = "App/api/user/relation/link_notify_list", builder = InkeURLBuilder::class)
class NotifyFansListParam : ParamEntity() {
    var start = 0
    var count = 0
}
