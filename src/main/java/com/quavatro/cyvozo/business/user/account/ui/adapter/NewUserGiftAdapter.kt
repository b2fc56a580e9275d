/*
 * Lists user gifts as icon cells, each showing the gift image and its count formatted by
 * NumberTextUtil. Every cell is inflated from one item layout and bound by an inner holder that
 * looks up its views on every bind.
 */
package com.quavatro.cyvozo.business.user.account.ui.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.facebook.imagepipeline.request.ImageRequest
import com.galleza.lovepiggy.loadImage
import com.galleza.lovepiggy.NumberTextUtil
import com.quavatro.cyvozo.R
import com.quavatro.cyvozo.common.widget.recycler.BaseNewRecyclerAdapter
import com.quavatro.cyvozo.common.widget.recycler.BaseRecyclerViewHolder
import com.quavatro.cyvozo.fresco.widget.SafetySimpleDraweeView
import com.quavatro.cyvozo.user.gift.model.entity.UserGiftBean

class NewUserGiftAdapter : BaseNewRecyclerAdapter<UserGiftBean>() {

    init {
        setItemLayoutRes(R.layout.item_user_icon)
    }

    override fun onCreateItemViewHolder(itemView: View, viewType: Int): BaseRecyclerViewHolder<UserGiftBean> {
        return UserGiftViewHolder(itemView)
    }


    private inner class UserGiftViewHolder(private val view: View) : BaseRecyclerViewHolder<UserGiftBean>(view) {

        override fun onBindData(pos: Int, bean: UserGiftBean?) {

            // The base bind runs first, even for a null bean; this holder's own changes are then
            // skipped for null.
            super.onBindData(pos, bean)
            if (bean == null) {
                return
            }

            // Hidden on every bind, so a recycled cell never shows the medal.
            view.findViewById<ImageView>(R.id.ivMedal).visibility = View.GONE

            val draweeView = view.findViewById<SafetySimpleDraweeView>(R.id.sdvIcon)
            draweeView.loadImage(bean.image, ImageRequest.CacheChoice.DEFAULT)

            val tvNum = view.findViewById<TextView>(R.id.tvNum)
            // num is widened to Long for the formatter.
            tvNum.text = NumberTextUtil.format(bean.num.toLong())

        }
    }
}
