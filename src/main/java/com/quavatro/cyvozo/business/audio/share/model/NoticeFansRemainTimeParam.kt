package com.quavatro.cyvozo.business.audio.share.model

import com.galleza.lovepiggy.HttpAnnotations
import com.quavatro.cyvozo.mechanism.http.build.InkeURLBuilder
import com.quavatro.cyvozo.network.http.param.ParamEntity

/**
 * 通知粉丝-剩余时间参数
 */
@HttpAnnotations.RequestParam(builder = InkeURLBuilder::class, path = "App/api/user/relation/link_notify_residue")
class NoticeFansRemainTimeParam : ParamEntity() {
}
