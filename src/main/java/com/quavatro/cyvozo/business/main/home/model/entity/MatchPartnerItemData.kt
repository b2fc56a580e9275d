package com.quavatro.cyvozo.business.main.home.model.entity

import com.galleza.lovepiggy.MediaDescriptionCompatApi21
import com.quavatro.cyvozo.base.utils.ProguardKeep

class MatchPartnerItemData : ProguardKeep{
    var id:Int = 0
    @MediaDescriptionCompatApi21(cancel = "live_id")
    var liveId:String? = null
    var portrait:String? = null
}
