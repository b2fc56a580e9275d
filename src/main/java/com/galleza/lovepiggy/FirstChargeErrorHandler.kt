/*
 * Error callback for the first-charge check that writes the error text to the debug log and leaves
 * the stored first-charge state as it was.
 */
package com.galleza.lovepiggy

import com.quavatro.cyvozo.logger.IKLog

object FirstChargeErrorHandler : ResultAction<Throwable> {
    override fun call(e: Throwable) {
        IKLog.d("FirstChargeManager.getIsFirstCharge", e.toString())
    }
}
