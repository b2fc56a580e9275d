package com.galleza.lovepiggy

import android.content.DialogInterface
import com.quavatro.cyvozo.R
import com.quavatro.cyvozo.base.ui.dialog.InkeDialogCountDownOneButton

/**
 * The dialog telling the user they were put out of the room: it shows the message over the top
 * activity, counts down and closes itself; every way of closing it reaches onDismiss.
 */
object KickOutDialogHelper {

    fun show(seconds: Int, message: String?, onDismiss: DialogInterface.OnDismissListener) {
        val activity = ActivityStack.currentActivity()
        if (activity == null || activity.isFinishing) {
            onDismiss.onDismiss(null)
            return
        }
        val dialog = InkeDialogCountDownOneButton(activity)
        dialog.setCountDown(seconds)
        dialog.setContent(message)
        dialog.setConfirmText(AppGlobals.getString(R.string.i_know))
        dialog.setCancelable(false)
        dialog.setCanceledOnTouchOutside(false)
        dialog.setOnConfirmListener { it.dismiss() }
        dialog.setOnDismissListener(onDismiss)
        DialogUtils.show(dialog)
    }
}
