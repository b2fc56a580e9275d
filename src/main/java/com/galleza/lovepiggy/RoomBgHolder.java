/*
 * Wraps a single RoomBgInfo in a public field that the constructor sets.
 */
package com.galleza.lovepiggy;

import com.quavatro.cyvozo.common.plugin.model.RoomBgInfo;

public class RoomBgHolder{

    public RoomBgInfo roomBgInfo;
    public RoomBgHolder(RoomBgInfo bgInfo) {
        roomBgInfo = bgInfo;
    }

}
