package com.galleza.lovepiggy

import com.quavatro.cyvozo.entity.account.LoginResultModel

/**
 * The logged-in account under another name (LoginManager).
 */
object AccountManager {

    @JvmStatic
    fun getInstance(): AccountManager = this

    fun currentUid(): Int = LoginManager.getInstance().uid

    fun getUid(): Int = LoginManager.getInstance().uid

    fun getUserId(): Int = LoginManager.getInstance().uid

    fun getSession(): String? = LoginManager.getInstance().session

    /**
     * Stores a new login result (LoginManager tells its listeners).
     */
    fun saveLogin(result: LoginResultModel): Boolean = LoginManager.getInstance().updateLoginResult(result)
}
