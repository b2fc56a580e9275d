/*
 * Request parameters for the kid_lock/set path: mode starts as teenager, and passwd is null unless
 * a caller assigns a value.
 */
package com.quavatro.cyvozo.user.safety.model

import com.galleza.lovepiggy.HttpRequest
import com.quavatro.cyvozo.mechanism.http.build.InkeDefaultURLBuilder
import com.quavatro.cyvozo.network.http.param.ParamEntity

/**
 * description: 服务打开青少年模式接口
 */
@HttpRequest.Path(path = "App/api/user/kid_lock/set", builder = InkeDefaultURLBuilder::class)
class OpenTeenagerModeParam : ParamEntity() {

    var mode = "teenager"
    var passwd: String? = null
}
