/*
 * Serializable event that carries the id of a sent gift, with a default of 0.
 */
package com.quavatro.cyvozo.business.room.wish.model

import java.io.Serializable

data class GiftSendSuccessEvent(
        /*
        * 赠送的礼物id
        * */
        var giftId: Int = 0
): Serializable
