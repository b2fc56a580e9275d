/*
 * Shows a section title row in the hot list, using the bound item's title text.
 */
package com.quavatro.cyvozo.business.main.home.ui.adapter.holder

import android.view.View
import android.widget.TextView
import com.quavatro.cyvozo.R
import com.quavatro.cyvozo.business.main.home.model.entity.HomeHotListItem
import com.quavatro.cyvozo.common.widget.recycler.BaseRecyclerViewHolder

class HomeHotTitleViewHolder(view: View) : BaseRecyclerViewHolder<HomeHotListItem>(view) {

    private val title: TextView = view.findViewById(R.id.tvHomeHotItemTitle)

    override fun bind(position: Int, item: HomeHotListItem?) {
        bindTitle(position, item)
    }

    /**
     * Calls the base bind itself, so callers can use it directly, and bind calls it without a
     * second base bind.
     */
    fun bindTitle(position: Int, item: HomeHotListItem?) {
        super.bind(position, item)
        title.text = item?.title
    }
}
