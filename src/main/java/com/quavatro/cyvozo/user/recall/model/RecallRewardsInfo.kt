/*
 * Describes one recall reward entry by id, image, name, price, social value and an integer status.
 * Every field has a zero or empty-string default, so the class can be built without arguments.
 */
package com.quavatro.cyvozo.user.recall.model

import com.galleza.lovepiggy.SerializedKey
import com.quavatro.cyvozo.base.utils.ProguardKeep

data class RecallRewardsInfo(
    @SerializedKey(value = "id")
    var id: Int = 0,
    @SerializedKey(value = "image")
    var image: String = "",
    @SerializedKey(value = "name")
    var name: String = "",
    @SerializedKey(value = "price")
    var price: Int = 0,
    @SerializedKey(value = "social_value")
    var socialValue: Int = 0,
    @SerializedKey(value = "status")
    var status: Int = 0
) : ProguardKeep
