/*
 * Parameter entity tied by its UrlPath annotation to the link_notify_switch key and built through
 * InkeURLBuilder, holding a target user id and a switch value, both 0 by default.
 */
package com.quavatro.cyvozo.business.main.notification.model

import com.galleza.lovepiggy.RequestUrlBuilder
import com.quavatro.cyvozo.mechanism.http.build.InkeURLBuilder
import com.quavatro.cyvozo.network.http.param.ParamEntity

@RequestUrlBuilder.UrlPath(urlKey = "App/api/user/relation/link_notify_switch", builder = InkeURLBuilder::class)
class SwitchNotifyParam : ParamEntity() {
    var target_uid = 0
    var switch = 0
}
