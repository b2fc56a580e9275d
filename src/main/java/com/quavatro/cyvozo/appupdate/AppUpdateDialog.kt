/*
 * Shows an app update prompt as a dialog fragment, filling the title, content and button text from
 * an AppUpdateEntity stored in its arguments, with string resources as fallbacks. The companion
 * show builds the fragment, sets the update and close callbacks as plain properties and then shows
 * it. A forced update hides the close icon, blocks cancelling and keeps the dialog open after the
 * update button is tapped.
 */
package com.quavatro.cyvozo.appupdate

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.LeakDialogFragment
import com.galleza.lovepiggy.StringResources
import com.quavatro.cyvozo.R
import com.quavatro.cyvozo.appupdate.entity.AppUpdateEntity

/**
 * 自定义应用更新弹窗
 * 显示更新内容，提供"立即更新"按钮和关闭按钮
 */
class AppUpdateDialog : LeakDialogFragment() {

    var onUpdate: ((TextView) -> Unit)? = null

    var onClose: ((Dialog?) -> Unit)? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = inflater.inflate(R.layout.dialog_app_update, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A transparent window background leaves only the inflated layout visible.
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        val bundle = arguments
        // A missing bundle or a value of another type gives null, which selects every fallback
        // text below and the non-forced behaviour.
        val appUpdateEntity = bundle?.get(APP_UPDATE_ENTITY) as? AppUpdateEntity

        // 设置标题
        view.findViewById<TextView>(R.id.tvTitle).text =
            appUpdateEntity?.title ?: StringResources.getString(R.string.find_new_version_with_space)

        // 设置更新内容
        view.findViewById<TextView>(R.id.tvContent).text =
            appUpdateEntity?.updateContent ?: ""

        // 更新按钮
        view.findViewById<TextView>(R.id.tvUpdate).apply {
            text = appUpdateEntity?.positiveText ?: StringResources.getString(R.string.update_immediately)
            setOnClickListener {
                // The callback receives the update button itself.
                onUpdate?.invoke(
                    view.findViewById(R.id.tvUpdate)
                )
                // Both a null and a false isForce dismiss the dialog, so only an explicit true
                // keeps it open.
                if (appUpdateEntity?.isForce != true) {
                    dismiss()
                }
            }
        }

        // 关闭按钮（非强制更新时显示）
        view.findViewById<ImageView>(R.id.ivClose).apply {
            setOnClickListener {
                // Closing calls onClose with the possibly null dialog. Without a callback the
                // dialog dismisses itself here.
                onClose?.invoke(dialog) ?: dismiss()
            }
        }
        // 如果是强制更新，隐藏关闭按钮
        if (appUpdateEntity?.isForce == true) {
            view.findViewById<ImageView>(R.id.ivClose).visibility = View.GONE
            // Also stops back presses and outside taps from dismissing the dialog.
            isCancelable = false
        }
    }

    companion object {
        private const val APP_UPDATE_ENTITY = "app_update_entity"

        /**
         * 显示更新弹窗
         * @param fragmentManager FragmentManager
         * @param onUpdateClick 点击"立即更新"的回调
         */
        fun show(
            appUpdateEntity: AppUpdateEntity,
            fragmentManager: FragmentManager,
            onUpdateClick: (TextView) -> Unit,
            onCloseClick: ((Dialog?) -> Unit)? = null
        ) {
            AppUpdateDialog().apply {
                // Only the entity goes in the arguments; the callbacks live in fields that are set
                // before show.
                arguments = bundleOf(APP_UPDATE_ENTITY to appUpdateEntity)
                onUpdate = onUpdateClick
                onClose = onCloseClick
                show(fragmentManager, "")
            }
        }
    }
}
