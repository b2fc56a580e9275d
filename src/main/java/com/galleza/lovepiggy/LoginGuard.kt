package com.galleza.lovepiggy

import android.content.Context

/**
 * Guards a phone login: an account being closed (code 2010) gets the undo dialog of
 * CancelCloseAccount; state is the guard's step of the current login (0 = none).
 */
object LoginGuard {

    @Volatile
    var state: Int = 0

    fun showBlockedDialog(context: Context, uid: Int, onClose: () -> Unit) {
        CancelCloseAccount.showDialog(context, uid, onClose)
    }
}
