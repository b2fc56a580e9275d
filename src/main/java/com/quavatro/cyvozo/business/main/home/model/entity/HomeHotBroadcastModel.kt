package com.quavatro.cyvozo.business.main.home.model.entity

/**
 * A broadcast update for the hot tab: type 0 is a whole list, 1 a single item from the list
 * listener, 2 a single item from the item callback.
 */
data class HomeHotBroadcastModel(
    val type: Int,
    val list: List<HomeBroadcastContentModel.HomeBroadcastItemData?>
)
