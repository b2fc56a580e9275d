/*
 * Shows one list row that holds a horizontal nested list of recommended partners, fed through
 * HomeHotPartnerAdapter. Partner data comes from bind or updatePartners. A partner tap is passed
 * on to the outer row's click listener, with the tapped partner's position stored on the row's
 * item. releaseVisibleHolders and refreshVisibleHolders call stopSvga or startSvga on the partner
 * cells now on screen.
 */
package com.quavatro.cyvozo.business.main.home.ui.adapter.holder

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.galleza.lovepiggy.dp2px
import com.quavatro.cyvozo.R
import com.quavatro.cyvozo.base.ui.recycleview.SafeLinearLayoutManager
import com.quavatro.cyvozo.business.main.home.model.entity.HomeHotListItem
import com.quavatro.cyvozo.business.main.home.model.entity.HomeRecommendPartnerModel
import com.quavatro.cyvozo.business.main.home.ui.adapter.HomeHotPartnerAdapter
import com.quavatro.cyvozo.common.widget.recycler.BaseNewRecyclerAdapter
import com.quavatro.cyvozo.common.widget.recycler.BaseRecyclerViewHolder

class HomeHotRecommendPartnerViewHolder(view: View) : BaseRecyclerViewHolder<HomeHotListItem>(view) {

    val partnerAdapter = HomeHotPartnerAdapter()
    private val firstItemLeft = 15.dp2px
    private val otherItemLeft = 10.dp2px

    init {
        partnerAdapter.setItemClickListener(object : BaseNewRecyclerAdapter.OnItemClickListener<HomeRecommendPartnerModel> {
            override fun onItemClick(v: View, item: HomeRecommendPartnerModel, position: Int) {
                // With no bound item the tap is dropped. Otherwise partnerClickIndex is set before
                // the outer listener gets the whole row item, so that listener reads it to learn
                // which partner was tapped.
                val m = data ?: return
                m.partnerClickIndex = position
                itemClickListener?.onItemClick(itemView, m, bindPosition)
            }
        })
        itemView.findViewById<RecyclerView>(R.id.rvRecommendAnchor).layoutManager =
                SafeLinearLayoutManager(itemView.context, RecyclerView.HORIZONTAL, false)
        itemView.findViewById<RecyclerView>(R.id.rvRecommendAnchor).adapter = partnerAdapter
        // Only the left offset is set. A child without RecyclerView.LayoutParams falls back to -1
        // and gets otherItemLeft.
        itemView.findViewById<RecyclerView>(R.id.rvRecommendAnchor).addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(
                outRect: Rect, child: View, parent: RecyclerView, state: RecyclerView.State
            ) {
                super.getItemOffsets(outRect, child, parent, state)
                // The first item gets a wider left inset than the rest
                outRect.set(
                    if ((child.layoutParams as? RecyclerView.LayoutParams)?.viewLayoutPosition
                                    ?: -1 == 0
                    ) firstItemLeft else otherItemLeft,
                    0, 0, 0
                )
            }
        })
    }

    /**
     * Keeps the bound item and the adapter in step. partnerClickIndex is reset to -1 so an old tap
     * index does not point into the new list. With no bound item, only the adapter changes.
     */
    fun updatePartners(partners: List<HomeRecommendPartnerModel>) {
        data?.partnerList = partners
        data?.partnerClickIndex = -1
        partnerAdapter.setData(partners)
    }

    override fun bind(index: Int, value: HomeHotListItem?) {
        super.bind(index, value)
        // A null item or null list clears the partners, so a recycled holder does not keep the
        // previous row's list.
        val list = value?.partnerList ?: emptyList()
        partnerAdapter.setData(list)
    }

    fun releaseVisibleHolders() {
        val lm = itemView.findViewById<RecyclerView>(R.id.rvRecommendAnchor).layoutManager as? SafeLinearLayoutManager
        val firstVisible = lm?.findFirstVisibleItemPosition() ?: -1
        val lastVisible = lm?.findLastVisibleItemPosition() ?: -1
        // Stops early if the layout manager is not a SafeLinearLayoutManager or if no position is
        // visible, since -1 then marks the range.
        if (firstVisible < 0 || lastVisible < 0 || firstVisible > lastVisible) return
        for (i in firstVisible..lastVisible) {
            val vh = itemView.findViewById<RecyclerView>(R.id.rvRecommendAnchor).findViewHolderForLayoutPosition(i)
                    // Positions with no attached holder, or with a holder of another type, are
                    // skipped.
                    as? HomeHotPartnerAdapter.ViewHolder ?: continue
            vh.stopSvga()
        }
    }

    fun refreshVisibleHolders() {
        val lm = itemView.findViewById<RecyclerView>(R.id.rvRecommendAnchor).layoutManager as? SafeLinearLayoutManager
        val firstVisible = lm?.findFirstVisibleItemPosition() ?: -1
        val lastVisible = lm?.findLastVisibleItemPosition() ?: -1
        // Uses the same visible-range guard as releaseVisibleHolders.
        if (firstVisible < 0 || lastVisible < 0 || firstVisible > lastVisible) return
        for (i in firstVisible..lastVisible) {
            val vh = itemView.findViewById<RecyclerView>(R.id.rvRecommendAnchor).findViewHolderForLayoutPosition(i)
                    as? HomeHotPartnerAdapter.ViewHolder ?: continue
            vh.startSvga()
        }
    }
}
