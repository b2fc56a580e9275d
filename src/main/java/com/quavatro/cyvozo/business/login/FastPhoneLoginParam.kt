package com.quavatro.cyvozo.business.login

import com.galleza.lovepiggy.ApplicationContextHolder
import com.quavatro.cyvozo.base.utils.ProguardKeep

/**
 * package_name's default ApplicationContextHolder.getPackageName() is evaluated again on each construction;
 * cancel_unregister_uid defaults to 0.
 */
data class FastPhoneLoginParam(val token: String,
                          val package_name: String = ApplicationContextHolder.getPackageName(),
                          val cancel_unregister_uid: Int = 0) : ProguardKeep
