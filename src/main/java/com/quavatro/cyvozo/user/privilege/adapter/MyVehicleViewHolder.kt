/*
 * Binds one vehicle row and publishes a tapped vehicle as the current choice in an activity-scoped
 * MyVehicleViewModel. A click clears isSelected on the previous vehicle, sets it on the tapped
 * one, and assigns the tapped vehicle to selectedVehicle. The holder never refreshes rows itself.
 * Backgrounds change only when bind runs again and reads the isSelected flags.
 */
package com.quavatro.cyvozo.user.privilege.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProviders
import com.facebook.imagepipeline.request.ImageRequest
import com.galleza.lovepiggy.FrescoHelper
import com.galleza.lovepiggy.DensityUtils
import com.galleza.lovepiggy.ImageLoader
import com.galleza.lovepiggy.ImageUrlUtils
import com.quavatro.cyvozo.R
import com.quavatro.cyvozo.common.widget.recycler.BaseRecyclerViewHolder
import com.quavatro.cyvozo.fresco.widget.SafetySimpleDraweeView
import com.quavatro.cyvozo.user.privilege.model.result.VehicleResourceModel
import com.quavatro.cyvozo.user.privilege.viewmodel.MyVehicleViewModel

class MyVehicleViewHolder(viewItem: View) :
    BaseRecyclerViewHolder<VehicleResourceModel>(viewItem) {

    private val ivSelected: ImageView = itemView.findViewById(R.id.ivSelected)
    private val ivImage: SafetySimpleDraweeView = itemView.findViewById(R.id.ivImage)

    private val tvExpireTime: TextView = itemView.findViewById(R.id.tvExpireTime)
    private val tvName: TextView = itemView.findViewById(R.id.tvName)

    /**
     * All holders in the same activity share this one view model. The item view's context must be
     * a FragmentActivity, or the cast throws.
     */
    private val viewModel =
        ViewModelProviders.of(itemView.context as FragmentActivity)
            .get(MyVehicleViewModel::class.java)

    /**
     * Pixel sizes for an 80x60 dp thumbnail, computed once per holder and passed to the URL
     * resize.
     */
    private val width = DensityUtils.dp(itemView.context, 80f)
    private val height = DensityUtils.dp(itemView.context, 60f)

    init {
        itemView.setOnClickListener {
            it@ this.item?.let {

                // Tapping the vehicle that is already selected, matched by id, does nothing.
                if (viewModel.selectedVehicle.value?.id == it.id) return@setOnClickListener

                // The old flag is cleared before the new value is published, so at most one model
                // carries the flag when observers react.
                viewModel.selectedVehicle.value?.isSelected = false
                it.isSelected = true

                viewModel.selectedVehicle.value = it
            }
        }

    }

    override fun bind(position: Int, item: VehicleResourceModel?) {
        super.bind(position, item)
        item?.let {

            if(it.isSelected) {
                itemView.setBackgroundResource(R.drawable.bg_cp_gift_selected)
            } else {
                itemView.setBackgroundResource(R.drawable.my_score_convert_view_bg)
            }

            tvName.text = it.name
            tvExpireTime.text = it.expireTime

            // The -1 id marks the placeholder entry, which shows the ivSelected image instead of a
            // loaded picture.
            if (it.id == -1) {
                ivSelected.visibility = View.VISIBLE
                ivImage.visibility = View.GONE

            } else {
                ivSelected.visibility = View.GONE
                ivImage.visibility = View.VISIBLE

                val uri = ImageUrlUtils.resize(
                    it.url,
                    width,
                    height
                )

                FrescoHelper.loadDefault(
                    ivImage,
                    uri,
                    ImageRequest.CacheChoice.SMALL
                )
            }
        }
    }

}
