/*
 * Asks for adult verification of a user id and passes the result to a registered
 * Collapsible.Listener with a success flag.
 */
package com.galleza.lovepiggy

import com.quavatro.cyvozo.logger.IKLog
import com.quavatro.cyvozo.user.safety.AdultVerify

class setNavigationContentDescription {
    /**
     * Stays null until INotificationSideChannel is called, and results that arrive before then are
     * dropped.
     */
    private var holder: Collapsible.Listener? = null
    fun INotificationSideChannel(holder: Collapsible.Listener) {
        this.holder = holder
    }

    fun cancel(uid: Int) {
        // Success goes to onVerify and failure goes to onError.
        setDropdownSelectedPosition.GiftWishUploadImageAdapter(uid).subscribe({ onVerify(it) }, { onError(it) })
    }

    private fun onVerify(response: JsonModelResponse<AdultVerify>) {
        IKLog.d("requestVerify response %b", response.notify)
        if (response.notify) {
            // Only a response with notify true passes its model with true.
            holder?.cancel(response.getModel(), true)
        } else {
            cancelVerify()
        }
    }

    private fun onError(error: Throwable) {
        IKLog.e(error, "requestVerify failed")
        cancelVerify()
    }

    /**
     * A false notify or an error both end here, sending a fixed AdultVerify with verify 1 and lock
     * 0 and the flag false.
     */
    private fun cancelVerify() {
        val adultVerify = AdultVerify()
        adultVerify.verify = 1
        adultVerify.lock = 0
        holder?.cancel(adultVerify, false)
    }
}
