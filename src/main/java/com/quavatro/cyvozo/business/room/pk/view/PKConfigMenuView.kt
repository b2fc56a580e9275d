/*
 * Wraps a titled three-column grid of text options backed by PKConfigSelectAdapter, and exposes
 * setting the title and options and reading the chosen index.
 */
package com.quavatro.cyvozo.business.room.pk.view

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.View
import android.widget.RelativeLayout
import androidx.recyclerview.widget.RecyclerView
import com.galleza.lovepiggy.DisplayUtil
import com.quavatro.cyvozo.R
import com.quavatro.cyvozo.base.ui.recycleview.SafeGridLayoutManager
import kotlinx.android.synthetic.main.view_pk_config_menu.view.*

class PKConfigMenuView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr) {

    private val adapter = PKConfigSelectAdapter()
    private val spacing = DisplayUtil.dp2px(context, 6f)

    init {
        inflate(context, R.layout.view_pk_config_menu, this)
        rvConfigMenu.layoutManager = SafeGridLayoutManager(context, 3)
        rvConfigMenu.addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                // Every side gets the same inset, so neighbouring items sit two insets (12dp)
                // apart while the outer edges get one.
                outRect.set(spacing, spacing, spacing, spacing)
            }
        })
        rvConfigMenu.adapter = adapter
        rvConfigMenu.overScrollMode = RecyclerView.OVER_SCROLL_NEVER
    }

    fun setMenuTitle(title: String) {
        tvMenuTitle.text = title
    }

    // With selectedText null or empty the first item becomes selected; passing enable as false
    // stops taps from changing the choice.
    fun setItems(items: List<String>, selectedText: String? = null, enable: Boolean = true) {
        adapter.setData(items, selectedText, enable)
    }

    // Read straight from the adapter, so it reflects the latest tap or setItems call.
    fun selectedIndex(): Int {
        return adapter.selectedIndex
    }
}
