package com.quavatro.cyvozo.business.login

import com.galleza.lovepiggy.onClick
import com.quavatro.cyvozo.base.utils.ProguardKeep

/**
 * package_name's default onClick.asInterface() is evaluated again on each construction;
 * cancel_unregister_uid defaults to 0.
 */
data class FastPhoneLoginParam(val token: String,
                          val package_name: String = onClick.asInterface(),
                          val cancel_unregister_uid: Int = 0) : ProguardKeep
