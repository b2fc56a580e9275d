package com.galleza.lovepiggy

/**
 * Set-up for the logged-in user when the main page opens: the user's info is loaded afresh.
 * A uid of 0 (nobody logged in) does nothing.
 */
object UserSessionInitializer {

    fun init(uid: Int) {
        if (uid == 0) {
            return
        }
        UserRepository.getInstance().refreshUserInfo()
    }
}
