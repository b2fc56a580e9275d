/*
 * Binds one row per day of a seven-day sign-in reward list. Each row gets a coin picture chosen by
 * position, a day number, the gift name and count, and received and selected marks taken from the
 * model's state. The adapter loads a heavy italic font from assets and converts a 138dp width to
 * pixels once, and every holder it creates shares both. The base adapter inflates the layout set
 * in init.
 */
package com.quavatro.cyvozo.business.main.ui.adapter

import android.graphics.Typeface
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.galleza.lovepiggy.DensityUtil
import com.galleza.lovepiggy.GlobalContext
import com.galleza.lovepiggy.TypefaceCache
import com.quavatro.cyvozo.R
import com.quavatro.cyvozo.business.main.model.SignInGiftModel
import com.quavatro.cyvozo.common.widget.recycler.BaseNewRecyclerAdapter
import com.quavatro.cyvozo.common.widget.recycler.BaseRecyclerViewHolder

class SignInGiftAdapter : BaseNewRecyclerAdapter<SignInGiftModel>(){
    /**
     * Computed once, in pixels, from the app context, and applied only to the seventh row's gift
     * image.
     */
    private val giftWidth = DensityUtil.dip2px(GlobalContext.getAppContext(), 138f)
    val typeface: Typeface = TypefaceCache.getInstance().getTypeface(GlobalContext.getAppContext().assets, "Komet_Pro_Heavy_Italic.otf")

    init {
        setLayoutRes(R.layout.item_sign_in_gift)
    }

    override fun onCreateViewHolder(view: View, viewType: Int): BaseRecyclerViewHolder<SignInGiftModel> {
        return ViewHolder(view)
    }

    /**
     * Seven entries, one per day, and the index matches the row position.
     */
    private val coinDrawables = intArrayOf(
            R.drawable.sign_in_coin1,
            R.drawable.sign_in_coin2,
            R.drawable.sign_in_coin3,
            R.drawable.sign_in_coin4,
            R.drawable.sign_in_coin5,
            R.drawable.sign_in_coin6,
            R.drawable.sign_in_coin7
    )

    inner class ViewHolder(view: View) : BaseRecyclerViewHolder<SignInGiftModel>(view) {

        override fun bind(position: Int, model: SignInGiftModel?) {
            super.bind(position, model)
            // super.bind runs first even for a null model, and a null model then leaves the row's
            // views as they were.
            model ?: return
            // Position 6 is the seventh day, whose gift image is widened to giftWidth.
            if (position == 6) {
                val ivGift = itemView.findViewById<ImageView>(R.id.ivGift)
                val layoutParams = ivGift.layoutParams
                layoutParams.width = giftWidth
                ivGift.layoutParams = layoutParams
            }

            // Rows past the seventh keep whatever image their view already held.
            if (position >= 0 && position < coinDrawables.size) {
                itemView.findViewById<ImageView>(R.id.ivGift).setImageResource(coinDrawables[position])
            }
            // A state of 1 shows the received mark, and a state of 2 selects the row.
            itemView.findViewById<ImageView>(R.id.ivReceivedState).visibility = if (model.state == 1) View.VISIBLE else View.GONE
            // Positions count from 0, so row 0 shows day 1.
            itemView.findViewById<TextView>(R.id.tvDay).text = (position + 1).toString()

            itemView.isSelected = model.state == 2
            itemView.findViewById<TextView>(R.id.tvGiftName).text = model.name ?: ""
            // The count is formatted into the sign_in_gift_num string resource and drawn in the
            // shared font.
            itemView.findViewById<TextView>(R.id.tvGiftNum).text = GlobalContext.getString(R.string.sign_in_gift_num, model.count)
            itemView.findViewById<TextView>(R.id.tvGiftNum).typeface = typeface

        }
    }
}
