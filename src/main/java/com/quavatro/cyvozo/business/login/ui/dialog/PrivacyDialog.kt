/*
 * Shows a modal privacy consent dialog whose text holds two tappable links, one for the user
 * agreement and one for the privacy policy. Link taps and the confirm and cancel buttons all
 * forward to the optional onDialogChildViewClickListener, which is read at click time and so can
 * be set after construction. The buttons call the listener first and then dismiss through
 * SafeDialogs.
 */
package com.quavatro.cyvozo.business.login.ui.dialog

import android.app.Activity
import android.content.Context
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.galleza.lovepiggy.SafeDialogs
import com.quavatro.cyvozo.R
import com.quavatro.cyvozo.base.ui.dialog.CommonDialog

class PrivacyDialog(context: Context):CommonDialog(context), View.OnClickListener {

    interface OnDialogChildViewClickListener {
        fun onUserAgreementClick()
        fun onConfirm()
        fun onCancel()
        fun onPrivacyPolicyClick()
    }

    var onDialogChildViewClickListener: OnDialogChildViewClickListener? = null

    private val spannable: SpannableString = SpannableString(context.getText(R.string.privacy_text))

    init {
        setContentView(R.layout.privacy_dialog)

        if (context is Activity) {
            ownerActivity = context
        }

        // Both markers must appear in privacy_text. A missing one makes indexOf return -1, and
        // setSpan rejects the range that follows from it.
        val userAgreementStart = spannable.indexOf("《平台用户服务协议》")
        val privacyPolicyStart = spannable.indexOf("《隐私政策》")
        // These lengths include the corner brackets: 《平台用户服务协议》 is 10 characters and 《隐私政策》 is 6,
        // so each link covers its brackets too.
        val userAgreementEnd = userAgreementStart + 10 // 用户协议link长度
        val privacyPolicyEnd = privacyPolicyStart + 6  // 隐私协议link长度
        spannable.setSpan(
            UserAgreementSpan(this, userAgreementStart, userAgreementEnd, privacyPolicyStart, privacyPolicyEnd),
            userAgreementStart,
            userAgreementEnd,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        spannable.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                onDialogChildViewClickListener?.onPrivacyPolicyClick()
            }

            // linkColor is set before super because ClickableSpan copies it into the text color
            // there; the underline that super turns on is cleared afterwards.
            override fun updateDrawState(ds: TextPaint) {
                ds.linkColor = ContextCompat.getColor(this@PrivacyDialog.context, R.color.inke_color_1)
                super.updateDrawState(ds)
                ds.isUnderlineText = false
            }
        }, privacyPolicyStart, privacyPolicyEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

        val txtContent = findViewById<TextView>(R.id.txt_content)
        txtContent.text = spannable
        // Without LinkMovementMethod, taps on the text are not routed to the ClickableSpans.
        txtContent.movementMethod = LinkMovementMethod.getInstance()

        findViewById<TextView>(R.id.btn_confirm).setOnClickListener(this)
        findViewById<TextView>(R.id.btn_cancel).setOnClickListener(this)

        // Outside taps, cancel and back-key presses are all turned off here, which leaves the two
        // buttons as the way to close the dialog.
        this.setCanceledOnTouchOutside(false)
        this.setCancelable(false)
        this.setOnKeyListener(BackKeyListener.INSTANCE)
    }

    override fun onClick(v: View?) {
        when(v?.id) {
            R.id.btn_confirm -> {
                onDialogChildViewClickListener?.onConfirm()
                SafeDialogs.dismissSafely(this)
            }
            R.id.btn_cancel -> {
                onDialogChildViewClickListener?.onCancel()
                SafeDialogs.dismissSafely(this)
            }
        }
    }
}
