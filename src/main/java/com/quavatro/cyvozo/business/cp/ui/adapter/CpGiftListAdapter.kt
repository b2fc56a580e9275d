/*
 * Supplies the gift list. The shared base adapter inflates item_cp_gift for each row, and each row
 * is bound by a CpGiftViewHolder, which also reads and writes the selection.
 */
package com.quavatro.cyvozo.business.cp.ui.adapter

import android.view.View
import com.quavatro.cyvozo.R
import com.quavatro.cyvozo.business.cp.entity.CpGiftEntity
import com.quavatro.cyvozo.common.widget.recycler.BaseNewRecyclerAdapter
import com.quavatro.cyvozo.common.widget.recycler.BaseRecyclerViewHolder

class CpGiftListAdapter : BaseNewRecyclerAdapter<CpGiftEntity.CpGift>() {

    init {
        // Asks RecyclerView to treat item ids as stable across data changes.
        setHasStableIds(true)
        setItemLayoutRes(R.layout.item_cp_gift)
    }

    override fun newViewHolder(view: View, viewType: Int): BaseRecyclerViewHolder<CpGiftEntity.CpGift> {
        return CpGiftViewHolder(view)
    }

}
