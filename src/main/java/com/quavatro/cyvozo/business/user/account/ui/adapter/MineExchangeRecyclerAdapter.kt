/*
 * Supplies the decoration rows of the exchange page. Every item is inflated from one layout and
 * bound by a DecorateListViewHolder, after the header view the activity adds.
 */
package com.quavatro.cyvozo.business.user.account.ui.adapter

import android.view.View
import com.quavatro.cyvozo.R
import com.quavatro.cyvozo.business.user.entity.ExchangeResourceModel
import com.quavatro.cyvozo.common.widget.recycler.BaseNewRecyclerAdapter
import com.quavatro.cyvozo.common.widget.recycler.BaseRecyclerViewHolder

class MineExchangeRecyclerAdapter : BaseNewRecyclerAdapter<ExchangeResourceModel.DecorateInfo>() {

    init {
        setItemLayoutRes(R.layout.view_my_score_convert_decorate)
    }

    override fun newViewHolder(itemView: View, viewType: Int): BaseRecyclerViewHolder<ExchangeResourceModel.DecorateInfo> {
        return DecorateListViewHolder(itemView)
    }
}
