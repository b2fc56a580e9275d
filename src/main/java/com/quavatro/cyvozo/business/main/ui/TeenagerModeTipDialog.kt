/*
 * Shows a dialog built from the teenager-mode tip layout and sets its window background once the
 * view exists. The back label dismisses the dialog. The enter label gets NoOpClickListener, so
 * tapping it does nothing.
 */
package com.quavatro.cyvozo.business.main.ui

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.LeakDialogFragment

import com.quavatro.cyvozo.R
import kotlinx.android.synthetic.main.dialog_teenager_mode_tip.*

class TeenagerModeTipDialog : LeakDialogFragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
            inflater.inflate(R.layout.dialog_teenager_mode_tip, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupViews()
    }

    private fun setupViews() {
        // The window background is made transparent, so only the layout's own drawing shows around
        // the content.
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        tvBack.setOnClickListener {
            dismiss()
        }
        tvEnterTeenagerMode.setOnClickListener(NoOpClickListener)
    }

    companion object
}
