/*
 * Shows one privilege item as a card: its title in a text view and its image, loaded at a fixed
 * card size with a default icon as placeholder. The adapter's bindData casts the item and hands it
 * to bind, which first runs the base class binding and then fills the views.
 */
package com.quavatro.cyvozo.user.nobility.viewholder

import android.view.View
import android.widget.TextView
import com.galleza.lovepiggy.DisplayUtils
import com.galleza.lovepiggy.GlobalContext
import com.galleza.lovepiggy.ImageLoader
import com.quavatro.cyvozo.R
import com.quavatro.cyvozo.common.widget.recycler.BaseRecyclerViewHolder
import com.quavatro.cyvozo.fresco.widget.SafetySimpleDraweeView
import com.quavatro.cyvozo.user.nobility.model.NobilityConfigItemModel

class NobilityCardViewHolder(itemView: View) : BaseRecyclerViewHolder<NobilityConfigItemModel.PrivilegeItem>(itemView) {
    override fun bindData(position: Int, item: NobilityConfigItemModel.PrivilegeItem?) {
        // Forwards to bind. bind calls the base class's bindData through super, not this override,
        // so the two methods do not call each other in a loop.
        bind(position, item as NobilityConfigItemModel.PrivilegeItem?)
    }

    override fun bind(position: Int, item: NobilityConfigItemModel.PrivilegeItem?) {
        super.bindData(position, item)
        // A null item leaves the views untouched, so a recycled card keeps the title and image
        // from its last binding.
        if (item != null) {
            itemView.findViewById<TextView>(R.id.card_title).text = item.title
            itemView.findViewById<SafetySimpleDraweeView>(R.id.card_image).visibility = View.VISIBLE

            // The image is requested at a 309 x 192 dp card size, turned into pixels for the
            // current screen, so it is not decoded larger than the card shows.
            val width = DisplayUtils.dipToPx(GlobalContext.getAppContext(), 309.0f)
            val height = DisplayUtils.dipToPx(GlobalContext.getAppContext(), 192.0f)
            ImageLoader.loadResizedImage(
                item.url,
                itemView.findViewById<SafetySimpleDraweeView>(R.id.card_image),
                R.drawable.default_icon_3,
                width,
                height
            )
        }
    }
}
