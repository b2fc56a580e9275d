/*
 * Dialog for naming the companion with the given companyId in a private chat room. It shows an
 * input with a live character counter and raises the keyboard shortly after attaching. Save sends
 * the trimmed name to the server through EditCompanyNameParam and dismisses at once, leaving the
 * request's callbacks to toast and navigate later. Cancel and every request outcome lead to
 * gotoHomeBroadPage, which opens the home broadcast page only when navigateHome is true.
 */
package com.quavatro.cyvozo.business.imchat.ui.dialogs

import android.content.Context
import android.content.Intent
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.widget.EditText
import android.widget.TextView

import com.galleza.lovepiggy.ActivityStarter
import com.galleza.lovepiggy.ApiResponse
import com.galleza.lovepiggy.BaseSubscriber
import com.galleza.lovepiggy.HttpRequester
import com.galleza.lovepiggy.KeyboardUtil
import com.galleza.lovepiggy.MainThreadHandler
import com.galleza.lovepiggy.RequestSubscription
import com.galleza.lovepiggy.Toaster
import com.quavatro.cyvozo.R
import com.quavatro.cyvozo.base.ui.dialog.CommonDialog
import com.quavatro.cyvozo.business.cp.viewmodel.EditCpNameViewModel
import com.quavatro.cyvozo.business.main.home.ui.HomeBroadCastActivity
import com.quavatro.cyvozo.common.plugin.model.BaseModel
import com.quavatro.cyvozo.logger.IKLog

/**
 * 私聊房间内陪聊做名字设置弹框
 */
class RoomEditCompanyNameDialog(context: Context, private var companyId: Int, private var navigateHome: Boolean)
        : CommonDialog(context) {
    private var subscription: RequestSubscription? = null

    init {
        // Must come first, since every findViewById here and in later methods looks up views in
        // this layout.
        setContentView(R.layout.view_room_edit_company_name)

        // Counts raw length including spaces, while saveName trims before sending; typing "ab"
        // shows 2.
        findViewById<EditText>(R.id.etEdit).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                updateNameLenLimit((s?.length) ?: 0)
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })
        // Cancel still navigates home when navigateHome is set, so the flow moves on without a new
        // name.
        findViewById<TextView>(R.id.btnCancel).setOnClickListener {
            KeyboardUtil.hideKeyboard(findViewById<EditText>(R.id.etEdit), context)
            gotoHomeBroadPage()
            dismiss()
        }
        // The dialog closes right away; the request started by saveName keeps running and its
        // callbacks toast and navigate afterwards.
        findViewById<TextView>(R.id.btnSave).setOnClickListener {
            KeyboardUtil.hideKeyboard(findViewById<EditText>(R.id.etEdit), context)
            saveName()
            dismiss()
        }
        // Shows 0 before any typing, because the watcher only fires on a change.
        updateNameLenLimit(0)
    }

    override fun show() {
        // Any exception from showing is printed and ignored, so a failed show does not reach the
        // caller.
        try {
            super.show()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Posted 100 ms later so the edit text is attached to the window before the keyboard is
        // asked for.
        MainThreadHandler.postDelayed(Runnable {
            KeyboardUtil.showKeyboard(context, findViewById<EditText>(R.id.etEdit))
        }, 100)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()

        KeyboardUtil.hideKeyboard(findViewById<EditText>(R.id.etEdit), context)
        subscription?.unsubscribe()
        subscription = null
    }

    private fun saveName() {
        val etEdit = findViewById<EditText>(R.id.etEdit)
        var editStr = etEdit.text.toString().trim()

        // Blank or whitespace-only input falls back to the accompany string, so an empty name is
        // never sent.
        if (TextUtils.isEmpty(editStr)) {
            editStr = context.getString(R.string.accompany)
        }
        val param = EditCpNameViewModel.EditCompanyNameParam(companyId, editStr)
        // The body is parsed as a plain BaseModel, and only success and errorMessage are read from
        // it.
        HttpRequester.request(param, ApiResponse(BaseModel::class.java), null, 0.toByte()).subscribe(object: BaseSubscriber<ApiResponse<BaseModel>>(){

            override fun onNext(result: ApiResponse<BaseModel>?) {
                // Shows the server's errorMessage when it is non-empty, or this fallback text
                // when the save failed.
                var msg: String? = if (result == null || !result.success) "修改失败，请重试！" else null
                // A non-empty errorMessage replaces the fallback text and is toasted even when
                // success is true.
                if (!TextUtils.isEmpty(result?.errorMessage)) {
                    msg = result?.errorMessage
                }
                if (msg != null) {
                    Toaster.show(msg)
                }
                // Navigates whether or not the save succeeded.
                gotoHomeBroadPage()
            }

            override fun onError(e: Throwable) {
                IKLog.d("EditCpNameViewModel/edit error ${e.message}")
                Toaster.show("修改失败，请重试！")
                gotoHomeBroadPage()
            }

            override fun onCompleted() {
            }

        })
    }

    private fun updateNameLenLimit(charCount: Int) {
        val tvLenLimit = findViewById<TextView>(R.id.tvNameLenLimit)
        // Fills text_len_limit with the current count and a displayed maximum of 4, e.g. 3 and 4.
        tvLenLimit.text = context.getString(R.string.text_len_limit, charCount, 4)
    }

    private fun gotoHomeBroadPage() {
        IKLog.d("RoomEditCompanyNameDialog/gotoHomeBroadPage enable: $navigateHome")
        // Both the cancel path and every request outcome pass through here, so this flag alone
        // decides whether any page opens.
        if (!navigateHome) {
            return
        }
        KeyboardUtil.hideKeyboard(findViewById<EditText>(R.id.etEdit), context)

        val intent = Intent(context, HomeBroadCastActivity::class.java)
        intent.putExtra("type", "announce_type")
        ActivityStarter.start(context, intent)
    }
}
