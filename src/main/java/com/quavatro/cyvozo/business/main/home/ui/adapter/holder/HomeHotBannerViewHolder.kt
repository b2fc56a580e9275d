/*
 * Shows the banner row of the hot list. bind passes the tag model given at construction to the
 * HomeBannerView, then passes the item's banner list. attach and detach start and stop the banner
 * loop, and recycle clears the view's data; nothing in this class calls them itself.
 */
package com.quavatro.cyvozo.business.main.home.ui.adapter.holder

import android.view.View
import android.view.ViewGroup
import com.quavatro.cyvozo.R
import com.quavatro.cyvozo.business.main.home.model.entity.HomeBannerItemModel
import com.quavatro.cyvozo.business.main.home.model.entity.HomeHotListItem
import com.quavatro.cyvozo.business.main.home.model.entity.HomeRecommendTagModel
import com.quavatro.cyvozo.business.main.home.ui.view.HomeBannerView
import com.quavatro.cyvozo.common.widget.recycler.BaseRecyclerViewHolder

class HomeHotBannerViewHolder(
    view: View,
    private val tagModel: HomeRecommendTagModel?
) : BaseRecyclerViewHolder<HomeHotListItem>(view) {
    private val bannerView = view.findViewById<HomeBannerView>(R.id.homeHotBannerView)

    override fun bind(position: Int, item: HomeHotListItem?) {
        super.bind(position, item)
        bannerView.setHomeTagModel(tagModel)
        setBanners(item?.bannerList)
    }

    fun setBanners(list: List<HomeBannerItemModel>?) {
        bannerView.setData(list)
        // collapse the banner when there is nothing to show
        if (list.isNullOrEmpty()) {
            // For example, a null or empty bannerList gives height 0, and the next non-empty list
            // restores WRAP_CONTENT, so a reused holder does not stay collapsed.
            bannerView.layoutParams.height = 0
        } else {
            bannerView.layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
        }
    }

    fun recycle() {
        bannerView.clearData()
    }

    fun detach() {
        bannerView.stopLoop()
    }

    fun attach() {
        bannerView.startLoop()
    }
}
