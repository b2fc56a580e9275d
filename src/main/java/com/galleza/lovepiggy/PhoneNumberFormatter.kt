package com.galleza.lovepiggy

/**
 * The phone number bound to each logged-in uid, kept in the default preferences ("" = none yet).
 */
object PhoneNumberFormatter {

    private fun key(uid: Int) = "login_phone_$uid"

    /**
     * Records that uid has no phone bound yet.
     */
    @JvmStatic
    fun cache(uid: Int) {
        PrefsHelper.getInstance().putString(key(uid), "")
    }

    @JvmStatic
    fun bind(phone: String?, uid: Int) {
        PrefsHelper.getInstance().putString(key(uid), phone ?: "")
    }
}
