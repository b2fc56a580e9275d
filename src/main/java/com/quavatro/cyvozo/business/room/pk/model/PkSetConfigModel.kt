/*
 * Holds an open flag defaulting to false, nullable lists of duration integers and punishment
 * strings, and a description.
 */
package com.quavatro.cyvozo.business.room.pk.model

import com.galleza.lovepiggy.JsonKey
import com.quavatro.cyvozo.common.plugin.model.BaseModel

data class PkSetConfigModel(

    @JsonKey(value = "is_open")
    var isOpen: Boolean = false,

    var duration: ArrayList<Int>? = null,

    var punishment: ArrayList<String>? = null,

    var description: String? = null

) : BaseModel()
