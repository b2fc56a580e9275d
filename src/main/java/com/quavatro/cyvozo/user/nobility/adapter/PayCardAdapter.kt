/*
 * Shows payment options as cards inflated from charge_card_item, built by PayCardItemHolder with
 * the given holderStyle. The card at selectedPosition is drawn as selected, and setting that
 * position redraws every row.
 */
package com.quavatro.cyvozo.user.nobility.adapter

import android.view.View
import com.quavatro.cyvozo.R
import com.quavatro.cyvozo.business.commercial.pay.entity.PaymentInfo
import com.quavatro.cyvozo.business.commercial.pay.ui.adapter.PayCardItemHolder
import com.quavatro.cyvozo.common.widget.recycler.BaseNewRecyclerAdapter
import com.quavatro.cyvozo.common.widget.recycler.BaseRecyclerViewHolder

/**
 * holderStyle: 卡片样式，可以查看charge_card_item.xml文件
 */
class PayCardAdapter(private val holderStyle: Int) : BaseNewRecyclerAdapter<PaymentInfo>() {

    init {
        setItemLayoutRes(R.layout.charge_card_item)
    }

    /**
     * Starts at 0, so the first card is selected by default, and a position outside the list
     * leaves no card selected.
     */
    var selectedPosition = 0
        set(value) {
            field = value
            // A full refresh rebinds both the previously selected row and the newly selected one.
            notifyDataSetChanged()
        }

    @Suppress("UNCHECKED_CAST")
    override fun newViewHolder(view: View, viewType: Int): BaseRecyclerViewHolder<PaymentInfo> =
        PayCardItemHolder(view, holderStyle) as BaseRecyclerViewHolder<PaymentInfo>

    override fun bindViewHolder(holder: BaseRecyclerViewHolder<PaymentInfo>, position: Int) {
        super.bindViewHolder(holder, position)
        // The base binding runs first and the selection state goes on top, so with
        // selectedPosition 1 only the row at position 1 gets setSelected(true).
        val viewHolder: PayCardItemHolder = holder as PayCardItemHolder
        viewHolder.setSelected(position == selectedPosition)
    }
}
