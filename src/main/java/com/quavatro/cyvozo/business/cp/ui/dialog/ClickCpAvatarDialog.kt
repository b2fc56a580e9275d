/*
 * Shows a bottom sheet of actions for a CP partner's avatar: open that user's home page, end the
 * CP relation, edit the company name, or close. Every action dismisses the sheet before it acts.
 * Ending the relation opens a second two-button dialog, and only its confirm button reports the
 * partner's uid through uidCallback, so the caller must set that callback for the removal to have
 * any effect.
 */
package com.quavatro.cyvozo.business.cp.ui.dialog

import android.content.Context
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.quavatro.cyvozo.R
import com.quavatro.cyvozo.base.ui.dialog.InkeDialogTwoButton
import com.quavatro.cyvozo.business.cp.EditCpNameActivity
import com.quavatro.cyvozo.business.user.account.model.entity.CpUserInfo
import com.quavatro.cyvozo.business.user.account.ui.OtherUserHomeActivity
import com.quavatro.cyvozo.common.widget.dialog.CustomBottomSheetDialog

class ClickCpAvatarDialog(context: Context, val cpUserInfo: CpUserInfo) : CustomBottomSheetDialog(context) {
    /**
     * This is null by default, and a confirmed removal with no callback set does nothing beyond
     * closing the dialog.
     */
    var uidCallback: ((uid: Int) -> Unit)? = null

    init {
        setContentView(R.layout.dialog_cp_avatar_click)

        // The !! means the layout must contain each of these ids, or building the dialog throws.
        findViewById<TextView>(R.id.tvSeeUserDetail)!!.setOnClickListener {
            dismiss()
            OtherUserHomeActivity.start(context, cpUserInfo.user.uid, false, "cp_avatar")
        }

        findViewById<TextView>(R.id.tvDropCpRelation)!!.setOnClickListener {
            dismiss()
            showCancelDialog()
        }

        findViewById<TextView>(R.id.tvEditCompanyName)!!.setOnClickListener {
            dismiss()
            EditCpNameActivity.Launcher.start(context, cpUserInfo)
        }

        findViewById<TextView>(R.id.tvCancel)!!.setOnClickListener {
            dismiss()
        }
    }

    private fun showCancelDialog() {
        // This runs after the sheet is dismissed and uses the sheet's context for the new dialog
        // and its purple confirm colour.
        InkeDialogTwoButton(context, R.layout.dialog_new).run {

            hideTitle()
            setContent(R.string.tips_about_cancel_cp_dialog)
            setConfirmText(R.string.confirm_2)
            setConfirmTextColor(ContextCompat.getColor(this@ClickCpAvatarDialog.context, R.color.purple_9D5DFF))

            setOnBtnClickListener(object : InkeDialogTwoButton.OnButtonClickListener {
                override fun onConfirm(dialog: InkeDialogTwoButton) {
                    dialog.dismiss()
                    uidCallback?.invoke(cpUserInfo.user.uid)
                }

                override fun onCancel(dialog: InkeDialogTwoButton) {
                    dialog.dismiss()
                }
            })
            // Any exception thrown by show is printed and swallowed, so the confirmation just does
            // not appear and no callback fires.
            try {
                show()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }
}
