/*
 * Describes one VIP privilege by title, image and text, all nullable.
 */
package com.quavatro.cyvozo.business.room.model

import java.io.Serializable

data class RoomVipPrivilegeItem(
        var title: String? = null,
        var image: String? = null,
        var text: String? = null
) : Serializable
