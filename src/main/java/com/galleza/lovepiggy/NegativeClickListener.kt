/*
 * Singleton handler for the negative button that only records a click event with type "0".
 */
package com.galleza.lovepiggy

import android.content.DialogInterface

internal object NegativeClickListener : DialogInterface.OnClickListener {
    override fun onClick(di: DialogInterface?, i: Int) {
        CancelCloseAccount.sendClickTrack(type = "0")
    }
}
