package com.galleza.lovepiggy

import android.content.DialogInterface
import android.view.KeyEvent

// Consumes every key so the dialog cannot be closed with the back key.
object KeyBlockListener : DialogInterface.OnKeyListener {
    /**
     * Returning true marks every key event as handled.
     */
    override fun onKey(di: DialogInterface?, keyCode: Int, event: KeyEvent?): Boolean {
        return true
    }
}
