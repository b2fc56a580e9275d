package com.galleza.lovepiggy

import com.quavatro.cyvozo.business.user.account.model.UserInfoCtrl

/**
 * The logged-in user's data from the server.
 */
object UserRepository {

    @JvmStatic
    fun getInstance(): UserRepository = this

    /**
     * Fetches the logged-in user's info again; the default handler stores it (see
     * UserInfoCtrl.getUserInfo). Does nothing when nobody is logged in.
     */
    fun refreshUserInfo() {
        val uid = UserManager.getInstance().uid
        if (uid == 0) {
            return
        }
        UserInfoCtrl.getUserInfo(null, uid).`INotificationSideChannel$Stub`()
    }
}
