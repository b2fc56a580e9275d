/*
 * Handler for the positive button for one uid: it stores the uid as pending, runs the optional
 * callback, then logs and sends a type "1" click event.
 */
package com.galleza.lovepiggy

import android.content.DialogInterface
import com.quavatro.cyvozo.logger.IKLog

internal class PositiveClickListener(private val uid: Int, private val onConfirm: (() -> Unit)?) : DialogInterface.OnClickListener {
    override fun onClick(di: DialogInterface?, i: Int) {
        // Set before onConfirm runs, so the callback can read pendingUid.
        CancelCloseAccount.pendingUid = uid
        onConfirm?.invoke()
        IKLog.d("cancel close account dialog", "将要撤销注销Uid: $uid")

        CancelCloseAccount.sendClickTrack(type = "1")
    }
}
