/*
 * Binds family search results into a list. The base adapter inflates item_family_search for each
 * row, and createViewHolder wraps the row in ViewHolder. Its bind fills the head image, name,
 * member count and ID from the row's FamilyDetailModel.
 */
package com.quavatro.cyvozo.business.family.adapter

import android.view.View
import android.widget.TextView

import com.facebook.imagepipeline.request.ImageRequest
import com.galleza.lovepiggy.FrescoHelper
import com.galleza.lovepiggy.ImageUrlUtils
import com.galleza.lovepiggy.StringResources
import com.quavatro.cyvozo.R
import com.quavatro.cyvozo.business.family.model.FamilyDetailModel
import com.quavatro.cyvozo.common.widget.recycler.BaseNewRecyclerAdapter
import com.quavatro.cyvozo.common.widget.recycler.BaseRecyclerViewHolder
import com.quavatro.cyvozo.fresco.widget.SafetySimpleDraweeView

class FamilySearchAdapter : BaseNewRecyclerAdapter<FamilyDetailModel>() {
    init {
        // Runs during construction, so the row layout is set before any row is created.
        setItemLayoutRes(R.layout.item_family_search)
    }

    override fun createViewHolder(itemView: View, viewType: Int): BaseRecyclerViewHolder<FamilyDetailModel> {
        return ViewHolder(itemView)
    }

    class ViewHolder(itemView: View) : BaseRecyclerViewHolder<FamilyDetailModel>(itemView) {
        override fun bind(position: Int, item: FamilyDetailModel?) {
            super.bind(position, item)
            // A null item leaves the row's views as they were. In a reused row, that means the
            // previous item's values stay on screen.
            item?.apply {
                // The head image is the family's own portrait, loaded only when the family has one
                if (portrait?.isNotEmpty() == true) {
                    // The raw portrait value is turned into a URL by ImageUrlUtils.portraitUrl and
                    // loaded with the default cache choice. When the load is skipped, the view
                    // keeps whatever image it already showed.
                    FrescoHelper.loadDefault(itemView.findViewById<SafetySimpleDraweeView>(R.id.sdvHead), ImageUrlUtils.portraitUrl(portrait), ImageRequest.CacheChoice.DEFAULT)
                }
                itemView.findViewById<TextView>(R.id.tvName).text = name
                // The member count and ID go into formatted string resources, not into the views
                // as raw numbers.
                itemView.findViewById<TextView>(R.id.tvMemberNum).text = StringResources.format(R.string.member_num_des, num)
                itemView.findViewById<TextView>(R.id.tvFamilyId).text = StringResources.format(R.string.family_recommend_id, id)
            }
        }
    }
}
