/*
 * Error callback for the permission request; it only logs the throwable.
 */
package com.galleza.lovepiggy

import com.quavatro.cyvozo.logger.IKLog

internal object SuperAdminErrorHandler :
    ResultAction<Throwable> {
    override fun call(t: Throwable) {
        IKLog.e(t, "getSuperAdminPermission failed")
    }
}
