/*
 * Binds each row of a single-select list whose items pair an Int with a String, and puts both
 * values into one formatted label. The holder copies the item's selection flag onto the label
 * view, so the color state list and selector drawable set here can change the label's look with
 * that flag. The flag itself comes from the SelectableItem wrapper.
 */
package com.quavatro.cyvozo.business.room.wish.view.adpter

import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.galleza.lovepiggy.ResHelper
import com.quavatro.cyvozo.R
import com.quavatro.cyvozo.business.room.wish.view.adpter.SingleSelectAdapter.SelectableItem
import com.quavatro.cyvozo.common.widget.recycler.BaseRecyclerViewHolder

class GiftWishGiftNumAdapter constructor(layout: Int) : SingleSelectAdapter<Pair<Int, String>>(layout) {
    override fun getViewHolder(view: View): BaseRecyclerViewHolder<SelectableItem<Pair<Int, String>>> {
        return object : BaseRecyclerViewHolder<SelectableItem<Pair<Int, String>>>(view) {

            override fun bindData(position: Int, item: SelectableItem<Pair<Int, String>>?) {
                super.bindData(position, item)
                // A null item stops right after the base bind and leaves the label as it was.
                if (item == null) return
                this.itemView.apply {
                    with(findViewById<TextView>(R.id.tvItem)) {
                        isSelected = item.isSelected
                        setTextColor(ContextCompat.getColorStateList(context, R.color.pk_config_setting))
                        background = ContextCompat.getDrawable(context, R.drawable.selector_pk_config)
                        text = ResHelper.formatString(R.string.gift_wish_select_gift_num,
                            item.item.first,
                            item.item.second
                        )
                    }
                }
            }
        }
    }
}
