/*
 * Binds one gift row and toggles the chosen gift through SelectCpGiftViewModel, which is scoped to
 * the activity, so every row in that activity shares one selection. A tap stores either the row's
 * id or 0 in selectedGiftId. bind compares currentGiftId() with the row's id to choose the
 * highlighted or plain background. Rows only repaint when something outside this holder rebinds
 * them.
 */
package com.quavatro.cyvozo.business.cp.ui.adapter

import android.text.TextUtils
import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProviders
import com.facebook.imagepipeline.request.ImageRequest
import com.galleza.lovepiggy.formatString
import com.galleza.lovepiggy.loadImage
import com.galleza.lovepiggy.resizeUrl
import com.quavatro.cyvozo.R
import com.quavatro.cyvozo.business.cp.entity.CpGiftEntity
import com.quavatro.cyvozo.business.cp.viewmodel.SelectCpGiftViewModel
import com.quavatro.cyvozo.common.widget.recycler.BaseRecyclerViewHolder
import com.quavatro.cyvozo.fresco.widget.SafetySimpleDraweeView

class CpGiftViewHolder(view: View) : BaseRecyclerViewHolder<CpGiftEntity.CpGift>(view) {

    /**
     * The cast needs the view's context to be a FragmentActivity; any other context throws
     * ClassCastException when the holder is built.
     */
    private val viewModel = ViewModelProviders.of(view.context as FragmentActivity).get(SelectCpGiftViewModel::class.java)

    init {
        // Tapping the selected gift clears the selection, any other gift becomes selected
        itemView.setOnClickListener {
            val selectedId = item?.id ?: return@setOnClickListener
            if (viewModel.currentGiftId() == selectedId) {
                // Writing 0 clears the selection. For example, tapping gift 7 while 7 is selected
                // stores 0, and tapping gift 8 then stores 8.
                viewModel.selectedGiftId.value = 0
            } else {
                viewModel.selectedGiftId.value = item!!.id
            }
        }
    }

    override fun bind(position: Int, item: CpGiftEntity.CpGift?) {
        super.bind(position, item)
        // A null item, or any gift that is not selected, gets the plain background.
        if (item != null && viewModel.currentGiftId() == item.id) {
            itemView.setBackgroundResource(R.drawable.bg_cp_gift_selected)
        } else {
            itemView.setBackgroundResource(R.drawable.my_score_convert_view_bg)
        }
        itemView.findViewById<TextView>(R.id.tvDescription).text = item?.desc
        itemView.findViewById<TextView>(R.id.tvGiftPrice).text = R.string.gift_price.formatString(item?.cost)
        // isEmpty treats null and "" alike and hides the label. The else branch must set VISIBLE
        // again because an earlier row may have hidden this recycled view.
        if (TextUtils.isEmpty(item?.giftTips)) {
            itemView.findViewById<TextView>(R.id.tvCpLabel).visibility = View.GONE
        } else {
            itemView.findViewById<TextView>(R.id.tvCpLabel).run {
                visibility = View.VISIBLE
                text = item?.giftTips
            }
        }
        itemView.findViewById<TextView>(R.id.tvCpGiftName).text = item?.name
        // The url, or null, goes through resizeUrl with 100 by 100 before it loads with the SMALL
        // cache choice.
        val largePic = (item?.url ?: null).resizeUrl(
                100, 100)
        itemView.findViewById<SafetySimpleDraweeView>(R.id.ivCpGift).loadImage(
                largePic, ImageRequest.CacheChoice.SMALL)
    }
}
