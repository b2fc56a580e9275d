/*
 * Mutable adapter row that can hold a live room, partners, banners and SVGA resources, with its
 * type and id set by callers.
 */
package com.quavatro.cyvozo.business.main.home.model.entity

import com.galleza.lovepiggy.AdapterItem
import com.galleza.lovepiggy.SvgaVideo
import com.quavatro.cyvozo.base.utils.ProguardKeep
import com.quavatro.cyvozo.common.plugin.model.LiveModel

class HomeHotListItem() : AdapterItem, ProguardKeep {
    var liveModel: LiveModel? = null
    var title: String? = null

    var columnIndex:Int = 0
    var roomIndex:Int = 0
    var partnerList: List<HomeRecommendPartnerModel>? = null
    var partnerClickIndex:Int = -1

    var mRecommendRoomSvgaResArray: Array<SvgaVideo?>? = null

    var bannerList: List<HomeBannerItemModel>? = null

    override var itemType: Int = -100
    override var itemId: Long = 0

    /**
     * Runs after the property initializer above, so roomIndex ends as -1, not 0.
     */
    init {
        roomIndex = -1
    }
}
