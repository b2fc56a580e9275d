/*
 * Binds MatchPartnerItemData rows to one item layout. newViewHolder ignores viewType and always
 * builds a MatchPartnerViewHolder, so every type the base adapter reports gets that holder.
 */
package com.quavatro.cyvozo.business.main.home.ui.adapter

import android.view.View
import com.quavatro.cyvozo.R
import com.quavatro.cyvozo.business.main.home.model.entity.MatchPartnerItemData
import com.quavatro.cyvozo.business.main.home.ui.adapter.holder.MatchPartnerViewHolder
import com.quavatro.cyvozo.common.widget.recycler.BaseNewRecyclerAdapter
import com.quavatro.cyvozo.common.widget.recycler.BaseRecyclerViewHolder

class MatchPartnerAdapter : BaseNewRecyclerAdapter<MatchPartnerItemData>() {
    init {
        setItemLayoutRes(R.layout.item_match_partner)
    }

    override fun newViewHolder(
        view: View,
        viewType: Int,
    ): BaseRecyclerViewHolder<MatchPartnerItemData> {
        return MatchPartnerViewHolder(view)
    }
}
