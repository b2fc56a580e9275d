/*
 * Shows a fixed-width dialog that offers to open the teenager-mode settings screen, and decides
 * whether it should appear, at most once per calendar day for each user. Callers first check
 * shouldShowTip, then call showTip, which builds the fragment with the WeChat number in its
 * arguments and sets a dismiss callback. onViewCreated reads that argument back and passes it on
 * when the enter button is tapped. Both buttons close the dialog, and any dismissal runs the
 * stored callback through onDismiss.
 */
package com.quavatro.cyvozo.business.main.ui

import android.content.DialogInterface
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.LeakDialogFragment
import com.galleza.lovepiggy.GetTime
import com.galleza.lovepiggy.DisplayUtil
import com.galleza.lovepiggy.PrefStore
import com.galleza.lovepiggy.UserManager
import com.quavatro.cyvozo.R

class TeenagerTipDialog : LeakDialogFragment() {

    var dismissCallback: (() -> Unit)? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.dialog_teenager_mode_tip, container, false)
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // If the arguments or the key are missing, the value falls back to an empty string, so the
        // settings screen still gets a non-null value.
        val wechatNum = arguments?.getString("wechat_num", "") ?: ""

        view.findViewById<TextView>(R.id.tvBack).setOnClickListener {
            dismiss()
        }

        view.findViewById<TextView>(R.id.tvEnterTeenagerMode).setOnClickListener {
            activity?.let { TeenagerSettingActivity.startForResult(it, 1, 0, wechatNum) }
            dismiss()
        }

        // The window exists only after the dialog is created. Color 0 is fully transparent, so
        // this removes the default window background, and the width is set to 280dp converted to
        // pixels.
        dialog?.window?.let {
            it.setBackgroundDrawable(ColorDrawable(0))
            val attr = it.attributes
            attr?.width = DisplayUtil.dp2px(280f)
            it.attributes = attr
        }
        dialog?.setCanceledOnTouchOutside(false)

    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        dismissCallback?.invoke()
    }

    companion object {
        /**
         * 在一天只提示一次
         */
        @JvmStatic
        fun shouldShowTip(): Boolean {
            val nowDayStr = GetTime.format(System.currentTimeMillis(), "yyyyMMdd")
            val nowDay = nowDayStr.toLong()
            val userConfig01 = "${UserManager.getInstance().getUid()}ts_of_teenager_mode"
            val lastTime = PrefStore.longPref(userConfig01, 0L)
            // The yyyyMMdd digits run from year down to day, so any later day gives a larger
            // number. The stored value defaults to 0, so the first check for a user returns true.
            // Today is saved before returning, so later calls on the same day return false.
            if (nowDay > lastTime.getLong()) {
                lastTime.setLong(nowDay)
                return true
            } else {
                return false
            }
        }

        /**
         * The WeChat number goes in the arguments bundle so it survives fragment recreation, while
         * the callback is only a field on this instance.
         */
        fun showTip(fragmentManager: FragmentManager, weChatNum: String, callback: () -> Unit) {
            return TeenagerTipDialog().apply {
                dismissCallback = callback
                arguments = bundleOf("wechat_num" to weChatNum)
            }.show(fragmentManager, "")
        }
    }
}
