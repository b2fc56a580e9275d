/*
 * Serializable holder for content with its font color and size; size defaults to 0.
 */
package com.quavatro.cyvozo.business.room.entity

import java.io.Serializable

class RoomPubMsgModel : Serializable {
    var content: String? = null
    var fontColor: String? = null
    var fontSize: Int = 0
}
