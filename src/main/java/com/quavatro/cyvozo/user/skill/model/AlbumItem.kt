/*
 * Album entry holding a nullable url, plus the itemId and itemType that AdapterItem requires.
 */
package com.quavatro.cyvozo.user.skill.model

import com.galleza.lovepiggy.AdapterItem
import com.quavatro.cyvozo.base.utils.ProguardKeep

open class AlbumItem(
        var url: String? = "",
        override var itemId: Long = 0,
        override var itemType: Int = 0
) : ProguardKeep, AdapterItem
