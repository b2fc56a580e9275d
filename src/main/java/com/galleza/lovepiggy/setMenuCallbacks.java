package com.galleza.lovepiggy;

import com.quavatro.cyvozo.business.room.entity.PublicMessage;

/**
 * A message to add to the room's public chat.
 */
public class setMenuCallbacks {
    public final PublicMessage cancelAll;

    public setMenuCallbacks(PublicMessage message) {
        this.cancelAll = message;
    }
}
