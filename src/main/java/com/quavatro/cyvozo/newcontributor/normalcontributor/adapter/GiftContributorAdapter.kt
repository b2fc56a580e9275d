/*
 * Shows gift contributor models in a recycler list using the item_gift_rank_item layout and a
 * GiftContributorViewHolder for each row. Attach, detach and recycle events are forwarded to
 * holders of that type.
 */
package com.quavatro.cyvozo.newcontributor.normalcontributor.adapter

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.quavatro.cyvozo.R
import com.quavatro.cyvozo.common.widget.recycler.BaseNewRecyclerAdapter
import com.quavatro.cyvozo.common.widget.recycler.BaseRecyclerViewHolder
import com.quavatro.cyvozo.newcontributor.widget.viewholder.GiftContributorViewHolder
import com.quavatro.cyvozo.user.account.contribution.list.GiftContributorModel

class GiftContributorAdapter : BaseNewRecyclerAdapter<GiftContributorModel>() {

    init {
        setItemLayoutRes(R.layout.item_gift_rank_item)
    }

    /**
     * Each lifecycle override calls super first, then uses a safe cast, so holders of any other
     * type are skipped.
     */
    override fun onViewDetachedFromWindow(holder: RecyclerView.ViewHolder) {
        super.onViewDetachedFromWindow(holder)
        (holder as? GiftContributorViewHolder)?.onViewDetached()
    }

    override fun onViewAttachedToWindow(holder: RecyclerView.ViewHolder) {
        super.onViewAttachedToWindow(holder)
        (holder as? GiftContributorViewHolder)?.onViewAttached()
    }

    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        super.onViewRecycled(holder)
        (holder as? GiftContributorViewHolder)?.onViewRecycled()
    }

    /**
     * The view type is ignored, so every type gets the same holder.
     */
    override fun newViewHolder(itemView: View, type: Int): BaseRecyclerViewHolder<GiftContributorModel> {

        return GiftContributorViewHolder(itemView)
    }
}
