/*
 * Keeps the process-wide first-charge flag and an observable that notifies observers about it.
 * requestFirstCharge starts the repository check, and FirstChargeResultHandler then stores the
 * result through setFirstCharge and notifies observers. addObserver pushes the current flag at
 * once, so an observer added late still learns the state. The tip and hint checks each limit
 * showing to once per calendar day per user, by storing the last shown day as a yyyyMMdd number in
 * preferences.
 */
package com.galleza.lovepiggy

import rx.Subscription as SubscriptionHandle

import com.quavatro.cyvozo.business.commercial.firstcharge.FirstChargeRepository

import java.util.Observer

object FirstChargeManager {

    private val observable: FirstChargeObservable = FirstChargeObservable()

    private var flag: Boolean = false

    /**
     * The api argument is ignored; the single shared observable is always returned.
     */
    fun getObservable(api: FirstChargeManager) = observable

    fun setFirstCharge(api: FirstChargeManager, enable: Boolean) {
        // Only stores the flag; it does not notify observers, so callers that need that must call
        // notifyFirstCharge themselves, as the result handler does.
        flag = enable
    }

    /** Whether the first-charge offer is open to the user (as the server last said). */
    fun isEnabled(): Boolean = flag

    fun shouldShowFirstChargeTip(): Boolean {
        if (!flag) return false
        // Formats today as yyyyMMdd digits and parses them to a Long, so a later day always
        // compares greater than an earlier one.
        val now = GetTime.format(System.currentTimeMillis(), "yyyyMMdd").toLong()
        // The key is prefixed with the current uid, so each account on the device keeps its own
        // last-shown day.
        val key = "${UserManager.getInstance().uid}ts_of_show_first_charge_tip"
        val mark = PrefsHelper.longPref(key, 0L)
        // Returns true at most once per day and records the day at the same moment; a second call
        // on the same day returns false.
        return if (now > mark.get()) {
            mark.set(now)
            true
        } else false
    }

    /**
     * Records today unconditionally, so shouldShowFirstChargeTip returns false for the rest of the
     * day.
     */
    fun markFirstChargeTipShown() {
        val key = "${UserManager.getInstance().uid}ts_of_show_first_charge_tip"
        val mark = PrefsHelper.longPref(key, 0L)
        mark.set(GetTime.format(System.currentTimeMillis(), "yyyyMMdd").toLong())
    }

    fun requestFirstCharge(): SubscriptionHandle = FirstChargeRepository.checkFirstCharge()
        .subscribe(FirstChargeResultHandler, FirstChargeErrorHandler)

    /**
     * Uses a separate key from the first-charge tip and does not check the flag; otherwise it
     * follows the same once-per-day rule.
     */
    fun shouldShowChargeHint() : Boolean {
        val now = GetTime.format(System.currentTimeMillis(), "yyyyMMdd").toLong()
        val key = "${UserManager.getInstance().uid}ts_of_show_charge_hint"
        val mark = PrefsHelper.longPref(key, 0L)
        return if (now > mark.get()) {
            mark.set(now)
            true
        } else false
    }

    /**
     * Clears the flag and removes every observer, so observers must be added again after a reset.
     */
    fun reset() {
        flag = false
        observable.deleteObservers()
    }

    fun addObserver(observer: Observer) {
        observable.addObserver(observer)
        observable.notifyFirstCharge(flag)
    }

    fun removeObserver(observer: Observer) {
        observable.deleteObserver(observer)
    }

}
