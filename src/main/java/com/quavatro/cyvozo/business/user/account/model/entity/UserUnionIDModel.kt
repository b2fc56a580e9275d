/*
 * Holds one integer read from the JSON key "room_id" into unionId, defaulting to zero.
 */
package com.quavatro.cyvozo.business.user.account.model.entity

import com.galleza.lovepiggy.JsonKey
import com.quavatro.cyvozo.common.plugin.model.BaseModel

public class UserUnionIDModel @JvmOverloads constructor(
    @JsonKey(value = "room_id")
    public var unionId: Int = 0
) : BaseModel()
