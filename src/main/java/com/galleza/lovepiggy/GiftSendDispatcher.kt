package com.galleza.lovepiggy

import com.quavatro.cyvozo.business.room.model.manager.RoomManager

/**
 * Sends a gift built outside the gift wall (e.g. the wish panel) through the room connection;
 * the request's own business id (cancelAll) goes out as buz_id.
 */
object GiftSendDispatcher {

    @JvmStatic
    fun send(request: GiftSendRequest) {
        RoomManager.ins().sendGift(request)
    }
}
