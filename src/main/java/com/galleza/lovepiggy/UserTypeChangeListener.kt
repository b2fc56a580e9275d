/*
 * Callbacks for changes of the user, its integer type, or both at once.
 */
package com.galleza.lovepiggy

import com.quavatro.cyvozo.common.plugin.model.UserModel

interface UserTypeChangeListener {

    fun onTypeChanged(type: Int)

    fun onUserChanged(user: UserModel)

    fun onUserTypeChanged(user: UserModel, prevType: Int, outType: Int)
}
