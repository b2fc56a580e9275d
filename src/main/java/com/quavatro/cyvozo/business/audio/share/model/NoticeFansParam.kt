/*
 * Request parameters for the link_notify_join relation endpoint, built by InkeURLBuilder, carrying
 * the liveId the caller fills in before sending.
 */
package com.quavatro.cyvozo.business.audio.share.model

import com.galleza.lovepiggy.HttpAnnotations
import com.quavatro.cyvozo.mechanism.http.build.InkeURLBuilder
import com.quavatro.cyvozo.network.http.param.ParamEntity

@HttpAnnotations.RequestParam(builder = InkeURLBuilder::class, path = "App/api/user/relation/link_notify_join")
class NoticeFansParam : ParamEntity() {
    /**
     * 直播id
     */
    var liveId: String = ""

}
