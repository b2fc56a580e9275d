/*
 * Asks the user whether to cancel a pending account closure for a uid, and records the uid the
 * user confirms. showDialog builds the dialog and wires NegativeClickListener plus a
 * PositiveClickListener that carries the uid and callback, then sends a show tracking event. Both
 * listeners call back into sendClickTrack, and the positive one also stores the uid in pendingUid
 * for later readers.
 */
package com.galleza.lovepiggy

import android.content.Context
import android.content.DialogInterface
import com.galleza.common.ui.dialog.IkAlertDialog
import com.quavatro.cyvozo.R
import com.quavatro.cyvozo.logger.IKLog
import com.quavatro.cyvozo.mechanism.track.codegen.TrackLogoutCancelPageClick
import com.quavatro.cyvozo.mechanism.track.codegen.TrackLogoutCancelPageShow
import com.quavatro.cyvozo.tracker.Trackers

object CancelCloseAccount {

    /**
     * 0 means no request is pending; each read of a nonzero value logs it, and reading does not
     * clear it.
     */
    var pendingUid = 0
        get() {
            if (field != 0) {
                IKLog.d("cancel close account", "$field：请求撤销注销")
            }
            return field
        }
        set(value) {
            field = value
        }

    /**
     * Gives Java callers a two-argument overload that leaves out onConfirm.
     */
    @JvmOverloads
    fun showDialog(context: Context, uid: Int, onConfirm: (() -> Unit)? = null) {
        IKLog.d("cancel close account", "$uid：该id处于撤销冻结期")

        val dialog = IkAlertDialog.Builder(context)
                .setCancelable(true)
                .setMessage(ResourceText.formatString(R.string.cancel_close_account_des, uid))
                .create()
        dialog.setButton(DialogInterface.BUTTON_NEGATIVE,
                ResourceText.getString(R.string.cancel_close_account_negative),
                NegativeClickListener)
        dialog.setButton(DialogInterface.BUTTON_POSITIVE,
                ResourceText.getString(R.string.cancle_close_account_positive),
                PositiveClickListener(uid, onConfirm))
        dialog.show()
        sendShowTrack()

        // Resized only after show(), once the dialog's buttons are in place; a null button is
        // skipped.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE)?.setTextSize(14F)
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE)?.setTextSize(14F)
    }

    private fun sendShowTrack() {
        val trackLogoutCancelPageShow = TrackLogoutCancelPageShow()
        Trackers.getInstance().sendTrackData(trackLogoutCancelPageShow)
    }

    /**
     * Internal so the dialog's click listeners can report which button was pressed, passed as
     * type.
     */
    internal fun sendClickTrack(type: String) {
        val trackLogoutCancelPageClick = TrackLogoutCancelPageClick()
        trackLogoutCancelPageClick.type = type
        Trackers.getInstance().sendTrackData(trackLogoutCancelPageClick)
    }

}
