/*
 * Request parameters for the kid_lock/check path: mode defaults to teenager, and passwd stays null
 * until a caller sets it.
 */
package com.quavatro.cyvozo.user.safety.model

import com.galleza.lovepiggy.HttpRequest
import com.quavatro.cyvozo.mechanism.http.build.InkeDefaultURLBuilder
import com.quavatro.cyvozo.network.http.param.ParamEntity

@HttpRequest.Path(path = "App/api/user/kid_lock/check", builder = InkeDefaultURLBuilder::class)
class JudgeChildPswParam : ParamEntity() {

    var mode = "teenager"
    var passwd: String? = null

}
