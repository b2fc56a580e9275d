/*
 * Holds the QQ login values in one immutable data class; all fields are Strings except
 * cancel_unregister_uid, an Int.
 */
package com.quavatro.cyvozo.business.login

import com.quavatro.cyvozo.base.utils.ProguardKeep

/**
 * Only cancel_unregister_uid has a default, 0, so the other six must be passed.
 */
data class QQLoginParam(val openid: String,
                        val secret: String,
                        val platform: String,
                        val expire_time: String,
                        val dev_name: String,
                        val access_token: String,
                        val cancel_unregister_uid: Int = 0) : ProguardKeep
