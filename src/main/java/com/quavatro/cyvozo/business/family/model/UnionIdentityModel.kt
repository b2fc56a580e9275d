package com.quavatro.cyvozo.business.family.model

import com.quavatro.cyvozo.base.utils.ProguardKeep

/**
 * @description 用户在家族中的身份
 */
data class UnionIdentityModel(
    var live_id: String? = null,//家族id
    var bind_status: Int = 0,//家族绑定状态
    var action_status: Int = 0,
    var auto_unbind_time: String? = null//解绑时间
) : ProguardKeep
