/*
 * Shows a label-selection overlay with a list and a gray backdrop that dismisses it. setData
 * passes the choices and the confirm callback to the adapter. show sizes the panel, makes it
 * visible and, the first time load more is enabled, triggers one load, while dismiss hides it.
 * Both report through their listeners.
 */
package com.quavatro.cyvozo.user.skill.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import com.quavatro.cyvozo.R
import com.quavatro.cyvozo.user.skill.adapter.LabelMenuAdapter
import com.quavatro.cyvozo.user.skill.model.AttributeModel

class LabelMenuView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : ConstraintLayout(context, attrs, defStyleAttr) {

    var showListener: (() -> Unit)? = null

    var dismissListener: (() -> Unit)? = null

    private val adapter = LabelMenuAdapter()

    init {
        inflate(context, R.layout.view_skill_label_select, this)

        findViewById<RecyclerView>(R.id.rvLabel).adapter = adapter
        findViewById<View>(R.id.vGray).setOnClickListener {
            dismiss()
        }
    }

    fun setData(
        multiple: Boolean,
        furtherCategories: List<AttributeModel>,
        attributes: List<AttributeModel>,
        onConfirm: (result: List<AttributeModel.Tag>) -> Unit
    ) {
        adapter.setAttributes(multiple, furtherCategories, attributes, onConfirm)
    }

    fun show(height: Int) {
        // Assigning the params back requests a new layout with full width and the given height,
        // and needs the view to already have layout params.
        layoutParams = layoutParams.also {
            it.width = ViewGroup.LayoutParams.MATCH_PARENT
            it.height = height
        }
        // Load more is switched off before it is requested, so a later show only requests again if
        // the adapter turns it back on.
        if (visibility == View.GONE) {
            visibility = View.VISIBLE
            if (adapter.loadMoreEnabled) {
                adapter.setLoadMoreEnabled(false)
                adapter.loadMoreListener?.onLoadMore()
            }
        }
        // Called on every show, even when the view was already visible.
        showListener?.invoke()
    }

    fun dismiss() {
        if (visibility == View.VISIBLE) {
            visibility = View.GONE
        }
        // Called on every dismiss, including a tap on the backdrop while already hidden.
        dismissListener?.invoke()
    }

}
