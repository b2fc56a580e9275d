/*
 * Binds user medal entries in a recycler list. Each row shows only a medal image, loaded from the
 * entry's url_3x and fitted to a fixed height and a width limit. The adapter sets the row layout
 * and creates a MedalViewHolder for each view. The holder hides the number text and draweeview
 * from the shared layout, then loads the bitmap asynchronously and resizes it before setting it on
 * ivMedal.
 */
package com.quavatro.cyvozo.business.user.account.ui.adapter

import android.graphics.Bitmap
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.galleza.lovepiggy.DpConverter
import com.galleza.lovepiggy.BitmapHelpers
import com.quavatro.cyvozo.R
import com.quavatro.cyvozo.business.user.account.model.entity.UserMedalBean
import com.quavatro.cyvozo.common.widget.recycler.BaseNewRecyclerAdapter
import com.quavatro.cyvozo.common.widget.recycler.BaseRecyclerViewHolder
import com.quavatro.cyvozo.fresco.widget.SafetySimpleDraweeView

class NewUserMedalAdapter : BaseNewRecyclerAdapter<UserMedalBean>() {

    init {
        setItemLayoutRes(R.layout.item_user_icon)
    }

    /**
     * Pixel limits for the medal image: every loaded bitmap is scaled to this height, and maxWidth
     * caps the width after scaling.
     */
    val maxWidth = DpConverter.dpToPx(39)
    val height = DpConverter.dpToPx(23)

    override fun newViewHolder(view: View, viewType: Int): BaseRecyclerViewHolder<UserMedalBean> {
        return MedalViewHolder(view)
    }

    private inner class MedalViewHolder(private val containerView: View) : BaseRecyclerViewHolder<UserMedalBean>(containerView) {

        /**
         * Called with the row position and its entry; a null entry leaves the row as the base
         * holder left it.
         */
        override fun cancel(i: Int, medalBean: UserMedalBean?) {
            super.cancel(i, medalBean)
            medalBean ?: return
            containerView.findViewById<TextView>(R.id.tvNum).visibility = View.GONE
            containerView.findViewById<SafetySimpleDraweeView>(R.id.sdvIcon).visibility = View.GONE

            val imageUrl = medalBean.url_3x
            val ivMedal = containerView.findViewById<ImageView>(R.id.ivMedal)
            loadImage(imageUrl, ivMedal)
        }

        private fun loadImage(imageUrl: String, imageView: ImageView) {
            BitmapHelpers.loadBitmap(imageUrl, object : BitmapHelpers.BitmapLoadCallback {
                override fun onBitmapLoaded(bitmap: Bitmap?, origin: String?) {
                    // Invalid bitmaps are dropped, so the ImageView keeps whatever image it
                    // already had.
                    if (!BitmapHelpers.isBitmapValid(bitmap)) return

                    // Scale to the medal height, then crop to the maximum width
                    var resultBitmap = bitmap
                    if (resultBitmap != null) {
                        var newWidth = resultBitmap.width
                        if (height != resultBitmap.height) {
                            // Width keeps the aspect ratio using integer division. For example,
                            // with height 69 px a 180x90 bitmap becomes 138x69; if maxWidth is 117
                            // px it is then cropped to its left 117x69 region.
                            newWidth = newWidth * height / resultBitmap.height
                            resultBitmap = Bitmap.createScaledBitmap(resultBitmap, newWidth, height, true)
                        }
                        if (newWidth > maxWidth) {
                            resultBitmap = Bitmap.createBitmap(resultBitmap, 0, 0, maxWidth, height)
                        }
                        imageView.setImageBitmap(resultBitmap)
                    }
                }
            })
        }
    }
}
