/*
 * A ClickableSpan for the user agreement link. It forwards taps to the owning PrivacyDialog's
 * listener, read at click time, and paints the link in inke_color_1 with no underline.
 */
package com.quavatro.cyvozo.business.login.ui.dialog

import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View

import androidx.core.content.ContextCompat

import com.quavatro.cyvozo.R

class UserAgreementSpan(
    private val dialog: PrivacyDialog,
    private val start: Int,
    private val end: Int,
    private val linkStart: Int,
    private val linkEnd: Int
): ClickableSpan() {
    override fun onClick(widget: View) {
        dialog.onDialogChildViewClickListener?.onUserAgreementClick()
    }

    override fun updateDrawState(ds: TextPaint) {
        ds.linkColor = ContextCompat.getColor(dialog.context, R.color.inke_color_1)
        super.updateDrawState(ds)
        ds.isUnderlineText = false
    }
}
