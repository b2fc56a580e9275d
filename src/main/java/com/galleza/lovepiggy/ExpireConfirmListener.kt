/*
 * Confirm-button callback that only dismisses its dialog, used by non-logout warning dialogs.
 */
package com.galleza.lovepiggy

import android.app.Dialog

import com.quavatro.cyvozo.base.ui.dialog.InkeDialogOneButton

object ExpireConfirmListener : InkeDialogOneButton.OnConfirmListener {
    override fun onConfirm(dialog: Dialog) {
        dialog.dismiss()
    }
}
