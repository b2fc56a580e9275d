/*
 * Shows the recommended-room entry row with three SVGA animation views. bind and bindResources
 * both assign the first three entities of an array to views 1, 2 and 3 in order. bind also starts
 * the animations, while bindResources leaves that to startAll. stopAll halts the animations, and
 * clearAll clears and then releases all three views. Every method looks up the views with
 * findViewById on each call, and no view is kept in a field.
 */
package com.quavatro.cyvozo.business.main.home.ui.adapter.holder

import android.view.View
import com.quavatro.cyvozo.R
import com.quavatro.cyvozo.business.main.home.model.entity.HomeHotListItem
import com.quavatro.cyvozo.common.widget.recycler.BaseRecyclerViewHolder
import com.opensource.svgaplayer.SVGAImageView
import com.opensource.svgaplayer.SVGAVideoEntity

class HomeHotRecommendEnterViewHolder(view: View) : BaseRecyclerViewHolder<HomeHotListItem>(view) {
    override fun bind(position: Int, item: HomeHotListItem?) {
        super.bind(position, item)
        // A null item or a null array skips the block, and an empty array returns from let; a
        // non-empty array must hold at least three entries, because it[1] and it[2] are read
        // without a size check.
        item?.mRecommendRoomSvgaResArray?.let {
            if (it.isEmpty()) return@let
            itemView.findViewById<SVGAImageView>(R.id.svgaRecommendEnter1).videoItem = it[0]
            itemView.findViewById<SVGAImageView>(R.id.svgaRecommendEnter1).startAnimation()
            itemView.findViewById<SVGAImageView>(R.id.svgaRecommendEnter2).videoItem = it[1]
            itemView.findViewById<SVGAImageView>(R.id.svgaRecommendEnter2).startAnimation()
            itemView.findViewById<SVGAImageView>(R.id.svgaRecommendEnter3).videoItem = it[2]
            itemView.findViewById<SVGAImageView>(R.id.svgaRecommendEnter3).startAnimation()
        }
    }

    /**
     * resources must hold at least three entries; any extra entries are ignored.
     */
    fun bindResources(resources: Array<SVGAVideoEntity>) {
        itemView.findViewById<SVGAImageView>(R.id.svgaRecommendEnter1).videoItem = resources[0]
        itemView.findViewById<SVGAImageView>(R.id.svgaRecommendEnter2).videoItem = resources[1]
        itemView.findViewById<SVGAImageView>(R.id.svgaRecommendEnter3).videoItem = resources[2]
    }

    fun startAll() {
        itemView.findViewById<SVGAImageView>(R.id.svgaRecommendEnter1).startAnimation()
        itemView.findViewById<SVGAImageView>(R.id.svgaRecommendEnter2).startAnimation()
        itemView.findViewById<SVGAImageView>(R.id.svgaRecommendEnter3).startAnimation()
    }

    fun stopAll() {
        itemView.findViewById<SVGAImageView>(R.id.svgaRecommendEnter1).stopAnimation()
        itemView.findViewById<SVGAImageView>(R.id.svgaRecommendEnter2).stopAnimation()
        itemView.findViewById<SVGAImageView>(R.id.svgaRecommendEnter3).stopAnimation()
    }

    fun clearAll() {
        // Every view is cleared before any view is released.
        itemView.findViewById<SVGAImageView>(R.id.svgaRecommendEnter1).clear()
        itemView.findViewById<SVGAImageView>(R.id.svgaRecommendEnter2).clear()
        itemView.findViewById<SVGAImageView>(R.id.svgaRecommendEnter3).clear()

        itemView.findViewById<SVGAImageView>(R.id.svgaRecommendEnter1).release()
        itemView.findViewById<SVGAImageView>(R.id.svgaRecommendEnter2).release()
        itemView.findViewById<SVGAImageView>(R.id.svgaRecommendEnter3).release()
    }
}
