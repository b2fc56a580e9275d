package com.quavatro.cyvozo.business.room.ui.adapter

import android.view.View

import com.galleza.lovepiggy.DimensUtils
import com.galleza.lovepiggy.ImageLoader
import com.quavatro.cyvozo.R
import com.quavatro.cyvozo.business.room.model.RoomVipPrivilegeItem
import com.quavatro.cyvozo.common.widget.recycler.BaseNewRecyclerAdapter
import com.quavatro.cyvozo.common.widget.recycler.BaseRecyclerViewHolder
import kotlinx.android.synthetic.main.item_nobility_card.view.*

class VisitantExplainAdapter : BaseNewRecyclerAdapter<RoomVipPrivilegeItem>() {

    init {
        super.setLayoutRes(R.layout.item_nobility_card)
    }

    override fun createViewHolder(view: View, viewType: Int): BaseRecyclerViewHolder<RoomVipPrivilegeItem> {
        return VisitantViewHolder(view)
    }

    // Lists room VIP privilege cards, each with a title and an image loaded at a fixed size, using
    // one layout fixed in init. createViewHolder gives every row a VisitantViewHolder. Its bind
    // runs the base binding first, then fills the card when the item is non-null.
    class VisitantViewHolder(view: View) : BaseRecyclerViewHolder<RoomVipPrivilegeItem>(view) {
        /**
         * The target image size is converted once per holder from 309 by 192 dp to pixels and
         * reused on every bind.
         */
        private val imageWidth = DimensUtils.dpToPx(309)
        private val imageHeight = DimensUtils.dpToPx(192)
        override fun bindData(position: Int, item: RoomVipPrivilegeItem?) {
            bindItem(position, item)
        }

        fun bindItem(position: Int, item: RoomVipPrivilegeItem?) {
            super.bindData(position, item)
            if (item != null) {
                itemView.card_title.text = item.title
                // The image view is made visible on every non-null bind before item.image is
                // loaded into it at imageWidth by imageHeight, with R.drawable.default_icon_3
                // passed along.
                itemView.card_image.visibility = View.VISIBLE
                ImageLoader.loadResizedImage(
                    item.image,
                    itemView.card_image,
                    R.drawable.default_icon_3,
                    imageWidth,
                    imageHeight
                )
            }
        }
    }
}
