/*
 * Binds one exchangeable decoration row: the name, formatted name-and-price and validity texts,
 * and an image fetched asynchronously by URL. The convert button sends the row's current id to the
 * activity-scoped MineExchangeViewModel, so each tap uses the item the holder was last bound to.
 */
package com.quavatro.cyvozo.business.user.account.ui.adapter

import android.graphics.Bitmap
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProviders
import com.galleza.lovepiggy.BitmapLoader
import com.galleza.lovepiggy.StringUtils
import com.quavatro.cyvozo.R
import com.quavatro.cyvozo.business.user.account.ui.viewmodel.MineExchangeViewModel
import com.quavatro.cyvozo.business.user.entity.ExchangeResourceModel
import com.quavatro.cyvozo.common.widget.recycler.BaseRecyclerViewHolder

class DecorateListViewHolder(itemView: View) : BaseRecyclerViewHolder<ExchangeResourceModel.DecorateInfo>(itemView) {

    private val nameView: TextView = itemView.findViewById(R.id.tvDecorateName)
    private val nameAndPriceView: TextView = itemView.findViewById(R.id.tvDecorateNameAndPrice)
    private val validTimeView: TextView = itemView.findViewById(R.id.tvDecorateValidTime)
    private val decorateImage: ImageView = itemView.findViewById(R.id.ivDecorate)
    /**
     * Set on each non-null bind and read by the click listener; stays 0 until the first such bind.
     */
    private var decorateId: Int = 0

    /**
     * The lookup happens on first tap, and the cast throws if the item view's context is not a
     * FragmentActivity.
     */
    private val viewModel by lazy {
        ViewModelProviders.of(itemView.context as FragmentActivity)[MineExchangeViewModel::class.java]
    }

    init {
        // Set once per holder rather than per bind; decorateId is read at click time.
        itemView.findViewById<ImageView>(R.id.ivConvert).setOnClickListener {
            viewModel.exchangeScore(decorateId)
        }
    }

    override fun onBindData(pos: Int, data: ExchangeResourceModel.DecorateInfo?) {
        // A null item keeps the previous texts, image and id.
        if (data == null) {
            return
        }
        decorateId = data.id
        nameView.text = data.decorateName
        nameAndPriceView.text = StringUtils.format(
            R.string.decorate_name_and_price,
            data.giftName,
            data.price
        )
        validTimeView.text = StringUtils.format(R.string.decorate_valid_time, data.duration)
        decorateImage.tag = data.url

        BitmapLoader.loadBitmap(data.url, object : BitmapLoader.Callback {
            override fun onBitmapLoaded(bitmap: Bitmap?, url: String?) {
                // The holder may have been rebound to another item meanwhile; only show the bitmap if the tag still matches
                if (BitmapLoader.isValidBitmap(bitmap) && decorateImage.tag == data.url) {
                    decorateImage.setImageBitmap(bitmap)
                }
            }
        })
    }
}
