package com.quavatro.cyvozo.common.plugin.model

import com.quavatro.cyvozo.base.utils.ProguardKeep

/**
 * 房间标签集合
 *
 */

data class RoomTagListModel(
        val tags: MutableList<RoomNatureModel>
): ProguardKeep
