/*
 * Shows a MatchPartnerItemData's portrait in the row's userHeadView, with default_head_small as
 * the placeholder; a null item skips the load and leaves the view as it was.
 */
package com.quavatro.cyvozo.business.main.home.ui.adapter.holder

import android.view.View
import com.facebook.imagepipeline.request.ImageRequest
import com.galleza.lovepiggy.DisplayUtil
import com.galleza.lovepiggy.ImageLoader
import com.quavatro.cyvozo.R
import com.quavatro.cyvozo.business.main.home.model.entity.MatchPartnerItemData
import com.quavatro.cyvozo.common.widget.recycler.BaseRecyclerViewHolder
import com.quavatro.cyvozo.fresco.widget.SafetySimpleDraweeView

class MatchPartnerViewHolder(itemView: View) : BaseRecyclerViewHolder<MatchPartnerItemData>(itemView) {
    override fun bindData(position: Int, item: MatchPartnerItemData?) {
        // The cast does not change the type, because bindItem takes the same nullable type.
        bindItem(position, item as MatchPartnerItemData?)
    }

    fun bindItem(position: Int, item: MatchPartnerItemData?) {
        super.bindData(position, item)
        if (item != null) {
            val portrait = item.portrait
            // The image is decoded at 50 dp in both directions and requested with Fresco's SMALL
            // cache choice, which puts these avatars in the small-image disk cache.
            ImageLoader.loadResizedImageWithChoice(
                portrait,
                itemView.findViewById<SafetySimpleDraweeView>(R.id.userHeadView),
                R.drawable.default_head_small,
                DisplayUtil.dp2px(50f),
                DisplayUtil.dp2px(50f),
                ImageRequest.CacheChoice.SMALL
            )
        }

    }
}
