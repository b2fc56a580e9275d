/*
 * Requests the super-admin permission from SuperAdminModel and tells the listener set through
 * setListener whether the user is a super admin. An unsuccessful response is only logged and never
 * reaches the listener.
 */
package com.galleza.lovepiggy

import com.quavatro.cyvozo.business.superadmin.model.SuperAdmin
import com.quavatro.cyvozo.business.superadmin.model.SuperAdminModel
import com.quavatro.cyvozo.logger.IKLog

class SuperAdminPermissionChecker {
    /**
     * The listener is read when the response arrives, so one set after that misses the result, and
     * while it is null the result is dropped.
     */
    private var listener: SuperAdminContract.Listener? = null
    fun checkPermission() {
        SuperAdminModel
            .getSuperAdminPermission()
            .subscribe(object : ResultAction<ResponseHolder<SuperAdmin>> {
                override fun call(rspModel: ResponseHolder<SuperAdmin>) {
                    if (rspModel.success) {
                        listener?.onSuperAdminResult(
                            rspModel.data.isSuper == 1
                        )
                        // A log_flag of 1 also writes a log line and sends a message through
                        // MessageDispatcher, whatever the value of isSuper.
                        if (rspModel.data.log_flag == 1) {
                            IKLog.i("NOTIFY_LOG_PUSH")
                            MessageDispatcher.getInstance().send(2104,
                                0, 0, null)
                        }
                    } else {
                        IKLog.e("getSuperAdminPermission failed")
                    }
                }
            }, SuperAdminErrorHandler)
    }

    fun setListener(listener: SuperAdminContract.Listener) {
        this.listener =
            listener
    }
}
