/*
 * Shows a "not qualified for first charge" toast whenever it is notified with Boolean false; any
 * other value, including null, is ignored.
 */
package com.quavatro.cyvozo.business.commercial.firstcharge

import com.galleza.lovepiggy.ToastUtils
import com.quavatro.cyvozo.R

import java.util.Observable
import java.util.Observer

internal object QualificationObserver : Observer {
    override fun update(observable: Observable?, o: Any?) {
        val qualified = o as? Boolean
        if (qualified != null && qualified.not()) {
            ToastUtils.show(R.string.str_not_qualified_first_charge_tip)
        }
    }
}
