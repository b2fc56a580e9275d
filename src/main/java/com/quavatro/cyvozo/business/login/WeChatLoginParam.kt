package com.quavatro.cyvozo.business.login

import com.galleza.lovepiggy.DeviceInfo
import com.quavatro.cyvozo.base.utils.ProguardKeep

/**
 * dev_name's default DeviceInfo.devName is read at each construction; visitor_id and
 * cancel_unregister_uid default to 0.
 */
data class WeChatLoginParam(val platform: String,
                            val code: String,
                            val secret: String,
                            val dev_name: String = DeviceInfo.devName,
                            val visitor_id: Int = 0,
                            val cancel_unregister_uid: Int = 0) : ProguardKeep
