/*
 * Holds a lucky-point response, where data carries the point count read from luck_point, a
 * description, and maxHoe read from exchange_hammer.
 */
package com.quavatro.cyvozo.business.user.entity

import com.galleza.lovepiggy.JsonField
import com.quavatro.cyvozo.common.plugin.model.BaseModel

class MyLuckyPointModel : BaseModel() {

    var data: Data? = null

    class Data {
        @field:JsonField(name = "luck_point")
        var point: Int = 0
        var description: String? = null

        @field:JsonField(name = "exchange_hammer")
        var maxHoe: Int = 0
    }
}
