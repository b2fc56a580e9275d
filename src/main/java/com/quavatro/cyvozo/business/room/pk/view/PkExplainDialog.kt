/*
 * Bottom sheet that shows the given explanation text, with an optional back arrow that closes the
 * sheet.
 */
package com.quavatro.cyvozo.business.room.pk.view

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.galleza.common.ui.dialog.IkBottomSheetDialog
import com.quavatro.cyvozo.R

class PkExplainDialog(context: Context, text: String, showBack:Boolean = false)
    : IkBottomSheetDialog(context) {

    init {
        setContentView(R.layout.dialog_pk_explain)
        // The back arrow is hidden unless showBack is true, and it only gets its click handler in
        // that case.
        findViewById<ImageView>(R.id.ivBack).visibility = if (showBack) View.VISIBLE else View.GONE
        if (showBack){
            findViewById<ImageView>(R.id.ivBack).setOnClickListener(object :View.OnClickListener{
                override fun onClick(view: View) {
                    // The click closes the sheet only while it is showing.
                    if (isShowing){
                        dismiss()
                    }
                }

            })
        }
        findViewById<TextView>(R.id.tvExplain).text = text
    }
}
