package com.quavatro.cyvozo.business.main.home.model

import com.quavatro.cyvozo.business.main.home.model.entity.MatchPartnerItemData
import com.quavatro.cyvozo.common.plugin.model.BaseModel

/**
 * Partners offered by the match floating button of the home page.
 */
class MatchPartnerModel : BaseModel() {
    var list: ArrayList<MatchPartnerItemData>? = null
}
