/*
 * Mutable holder for an id, a portrait and liveId, which is read from the "live_id" key.
 */
package com.quavatro.cyvozo.business.main.home.model.entity

import com.galleza.lovepiggy.SerializedKey
import com.quavatro.cyvozo.base.utils.ProguardKeep

class MatchPartnerItemData : ProguardKeep{
    var id:Int = 0
    @SerializedKey(value = "live_id")
    var liveId:String? = null
    var portrait:String? = null
}
