/*
 * Binds privilege items, each a title and url pair, to rows inflated from item_nobility_card, and
 * NobilityCardViewHolder fills in each row.
 */
package com.quavatro.cyvozo.user.nobility.adapter

import android.view.View
import com.quavatro.cyvozo.R
import com.quavatro.cyvozo.common.widget.recycler.BaseNewRecyclerAdapter
import com.quavatro.cyvozo.common.widget.recycler.BaseRecyclerViewHolder
import com.quavatro.cyvozo.user.nobility.model.NobilityConfigItemModel
import com.quavatro.cyvozo.user.nobility.viewholder.NobilityCardViewHolder

class NobilityCardAdapter : BaseNewRecyclerAdapter<NobilityConfigItemModel.PrivilegeItem>() {

    init {
        setItemLayoutRes(R.layout.item_nobility_card)
    }

    /**
     * The viewType argument is ignored, so every row gets the same holder class for the single
     * layout set in init.
     */
    override fun newViewHolder(view: View, viewType: Int): BaseRecyclerViewHolder<NobilityConfigItemModel.PrivilegeItem> =
        NobilityCardViewHolder(view)
}
