/*
 * Shows a tip that the user's nickname is taken, with a tappable line that opens a nickname input
 * dialog. Construction sets up the layout at once. Confirming the input checks the entered text
 * and sends a profile update. On success the cached account user is replaced, a bus message is
 * posted and the input dialog is closed. Whenever the input dialog closes, for any reason, this
 * tip dialog is dismissed with it.
 */
package com.quavatro.cyvozo.business.main.ui

import android.app.Dialog
import android.content.Context
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.galleza.lovepiggy.RepeatClickGuard
import com.galleza.lovepiggy.BaseApiResponse
import com.galleza.lovepiggy.ConfirmDialogs
import com.galleza.lovepiggy.DialogHelper
import com.galleza.lovepiggy.JsonModelResponse
import com.galleza.lovepiggy.CurrentAccount
import com.galleza.lovepiggy.CharSequenceChecks
import com.galleza.lovepiggy.ApplicationContextHolder
import com.galleza.lovepiggy.MainThreadToast
import com.galleza.lovepiggy.MainLooperMessageBus
import com.galleza.lovepiggy.CommonUiUtils
import com.galleza.lovepiggy.ApiResponseListener
import com.quavatro.cyvozo.R
import com.quavatro.cyvozo.base.ui.dialog.CommonDialog
import com.quavatro.cyvozo.business.user.account.entity.UserModifyResult
import com.quavatro.cyvozo.business.user.account.model.UserInfoCtrl
import com.quavatro.cyvozo.common.widget.dialog.InputDialog

class NickOccupyTipDialog(context: Context) : CommonDialog(context) {

    init {
        this.initViews()
    }

    private fun initViews() {
        setContentView(R.layout.dialog_nick_occupy_tip)
        val hintText = ApplicationContextHolder.getResString(R.string.goto_nick_modify)

        val spannableString = SpannableString(hintText)
        // The span runs from 0 to the full length, so every character of the hint text is
        // tappable.
        spannableString.setSpan(object : ClickableSpan() {
            override fun updateDrawState(paint: TextPaint) {
                // linkColor is set before calling super, because ClickableSpan's default draw
                // state copies linkColor into the text colour and turns underlining on; clearing
                // the underline afterwards overrides that default.
                paint.linkColor = ContextCompat.getColor(context, R.color.inke_color_1)
                super.updateDrawState(paint)
                paint.isUnderlineText = false
            }

            override fun onClick(widget: View) {
                // Taps in quick succession are dropped, so one burst of taps opens only one input
                // dialog.
                if (!RepeatClickGuard.isFastClick(widget)) {
                    showNickInputDialog()
                }
            }
        }, 0, spannableString.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

        val tvGotoModifyNick = findViewById(R.id.tvGotoModifyNick) as TextView
        tvGotoModifyNick.text = spannableString
        // Without LinkMovementMethod the TextView does not route touches to the ClickableSpan, and
        // taps on the hint would do nothing.
        tvGotoModifyNick.movementMethod = LinkMovementMethod.getInstance()

        val tvBtn = findViewById(R.id.tvBtn) as TextView
        tvBtn.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                dismiss()
            }
        })
    }

    private fun showNickInputDialog() {
        val listener: InputDialog.OnConfirmListener = object : InputDialog.OnConfirmListener {
            override fun onConfirm(text: String?, dialog: Dialog?, index: Int) {

                // If the trimmed entry equals the current nick, onConfirm returns before any
                // length check or request.
                if (CurrentAccount.getInstance().getUser() != null && !CharSequenceChecks.isEmpty(text)) {
                    val oldNick = CurrentAccount.getInstance().getUser()!!.nick
                    // Unchanged nick (ignoring surrounding spaces and control characters)
                    if (TextUtils.equals(oldNick, text!!.trim { it <= ' ' })) {
                        return
                    }
                }

                // The entry is checked by display length, not by character count: above 16 shows a
                // format error and below 1 shows an empty-name error, each returning without a
                // request.
                val toInt = CommonUiUtils.getDisplayLength(text)
                if (toInt > 16) {
                    ConfirmDialogs.showOneButtonDialog(context, ApplicationContextHolder.getResString(R.string.userhome_nickname_format_error))
                    return
                }

                if (toInt < 1) {
                    ConfirmDialogs.showOneButtonDialog(context, "昵称不能为空")
                    return
                }

                // This check compares the untrimmed text, so it also covers the case where no
                // current user was found above.
                if (text == CurrentAccount.getInstance().getUser()?.nick) {
                    return
                }

                UserInfoCtrl.updateUserProfile(object : ApiResponseListener<JsonModelResponse<UserModifyResult>> {
                    override fun onSuccess(bar: JsonModelResponse<UserModifyResult>?) {
                        handleResult(bar)
                    }

                    fun handleResult(liveResult: JsonModelResponse<UserModifyResult>?) {
                        if (liveResult == null) {
                            MainThreadToast.showText(ApplicationContextHolder.getResString(R.string.operation_failure))
                        } else {
                            val result = liveResult.getModel()
                            if (result == null) {
                                MainThreadToast.showText(ApplicationContextHolder.getResString(R.string.operation_failure))
                            } else {
                                // The cached user is replaced only if the response carries one;
                                // the bus post and the dismiss still run either way.
                                result.user?.let { CurrentAccount.getInstance().updateUser(it) }

                                MainLooperMessageBus.getInstance().post(50103, 1, 0, null)
                                // This is the input dialog handed to onConfirm; its dismiss
                                // listener, set below, then closes the tip dialog too.
                                dialog?.let { it.dismiss() }
                            }
                        }
                    }

                    override fun onFail(resultCode: Int, message: String?) {
                        // Known failure codes map to fixed localized toasts; any other code shows
                        // the message sent with the failure.
                        when (resultCode) {
                            1401 -> MainThreadToast.showToast(R.string.nick_already_used)
                            982 -> MainThreadToast.showToast(R.string.userhome_input_maxcount_tip3)
                            403 -> MainThreadToast.showToast(R.string.userhome_nickname_format_error)
                            else -> MainThreadToast.showText(message)
                        }
                    }
                }, text, -1, null, -1, null, null, null, null, null, null).subscribeAndIgnore()
            }

        }

        // Prefills the input with the current nick, or leaves it null when there is no user.
        var nickText: String? = null
        CurrentAccount.getInstance().getUser()?.let {
            nickText = it.getNick()
        }

        // The limit of 16 passed here matches the display-length bound checked in onConfirm.
        DialogHelper.showInputDialog(nickContext, ApplicationContextHolder.getResString(R.string.userhome_update_nickname), 16, nickText, "", 2, true, listener).setOnDismissListener {
            dismiss()
        }
    }

    /**
     * This property is declared after the init block, so it is not yet assigned while initViews
     * runs. It is read only from click handlers, and by then it holds the constructor's context.
     */
    private val nickContext = context

}
