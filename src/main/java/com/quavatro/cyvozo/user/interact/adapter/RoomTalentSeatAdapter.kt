/*
 * Shows room seats, each an AudioLinkInfo, as choices in a single-select list. The flag true and
 * the selection listener are passed straight to SingleSelectAdapter. Each cell binds a seat label,
 * a resized portrait and a selection marker, all taken from the item's isSelected state and seat
 * data.
 */
package com.quavatro.cyvozo.user.interact.adapter

import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.facebook.imagepipeline.request.ImageRequest
import com.galleza.lovepiggy.ImageLoader
import com.galleza.lovepiggy.DensityUtils
import com.quavatro.cyvozo.R
import com.quavatro.cyvozo.business.audio.club.msg.AudioLinkInfo
import com.quavatro.cyvozo.business.room.wish.view.adpter.SingleSelectAdapter
import com.quavatro.cyvozo.common.widget.recycler.BaseRecyclerViewHolder
import com.quavatro.cyvozo.fresco.widget.SafetySimpleDraweeView

class RoomTalentSeatAdapter(
    layoutId: Int,
    listener: SingleSelectAdapter.OnItemSelectedListener<AudioLinkInfo>
) :
    SingleSelectAdapter<AudioLinkInfo>(layoutId, true, listener) {

    override fun getViewHolder(itemView: View): BaseRecyclerViewHolder<SelectableItem<AudioLinkInfo>> {
        return object : BaseRecyclerViewHolder<SelectableItem<AudioLinkInfo>>(itemView) {
            override fun onBind(position: Int, item: SelectableItem<AudioLinkInfo>?) {
                super.onBind(position, item)
                item?.also {
                    itemView.findViewById<TextView>(R.id.userSlotView).also { userSlotView ->
                        userSlotView.setSelected(item.isSelected)
                        userSlotView.background = ContextCompat.getDrawable(itemView.context, R.drawable.selector_talent_room_seat)
                        // A dis_slt of 1 gets a fixed text label. Any other value shows dis_slt
                        // minus one, so 3 shows "2" and 2 shows "1".
                        userSlotView.text = if (item.item.dis_slt == 1) "房主" else (item.item.dis_slt - 1).toString()
                    }
                    // The portrait comes from u, which may be null. The call also receives a
                    // default head drawable, a 30dp by 30dp size and the small cache choice.
                    itemView.findViewById<SafetySimpleDraweeView>(R.id.userHeadView).also { userHeadView ->
                        ImageLoader.loadResizedImageWithChoice(
                            item.item.u?.portrait, userHeadView,
                            R.drawable.default_head_small, DensityUtils.dp(30), DensityUtils.dp(30),
                            ImageRequest.CacheChoice.SMALL
                        )
                    }
                    // INVISIBLE keeps the marker's space when unselected, so the cell's layout
                    // does not shift as the selection moves.
                    itemView.findViewById<View>(R.id.selectedView).also { selectedView ->
                        selectedView.visibility = if (item.isSelected) View.VISIBLE else View.INVISIBLE
                    }

                }
            }
        }
    }
}
