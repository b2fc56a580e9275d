/*
 * Wraps the optional list of first-charge entries as a BaseModel response.
 */
package com.quavatro.cyvozo.business.commercial.firstcharge.model

import com.quavatro.cyvozo.common.plugin.model.BaseModel

data class UserFirstChargeModel(
        var list: ArrayList<FirstChargeItem>? = null
) : BaseModel()
