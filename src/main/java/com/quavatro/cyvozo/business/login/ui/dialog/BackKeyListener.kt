/*
 * Consumes only the back key's down event for a dialog and lets every other key event through; one
 * shared instance is reused.
 */
package com.quavatro.cyvozo.business.login.ui.dialog

import android.content.DialogInterface
import android.view.KeyEvent

internal class BackKeyListener private constructor(): DialogInterface.OnKeyListener {
    companion object {
        val INSTANCE = BackKeyListener()
    }

    override fun onKey(dialog: DialogInterface?, keyCode: Int, event: KeyEvent?): Boolean {
        return event?.action == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK
    }
}
