/*
 * Turns the first-charge check response into a flag. Only a successful response with non-null data
 * and firstPay true enables it; a null, failed or data-less response disables it. The flag is
 * stored first and observers are notified after.
 */
package com.galleza.lovepiggy

import com.quavatro.cyvozo.business.commercial.pay.model.CheckFistChargeModel

object FirstChargeResultHandler : ResultAction<RspResult<CheckFistChargeModel>> {
    override fun call(result: RspResult<CheckFistChargeModel>?) {
        val data = result?.let {
            if (it.success) {
                it.data
            } else null
        }
        val enable = data?.firstPay ?: false
        FirstChargeManager.setFirstCharge(FirstChargeManager, enable)
        FirstChargeManager.getObservable(FirstChargeManager).notifyFirstCharge(enable)
    }
}
