package com.quavatro.cyvozo.business.room.entity.live;

import com.quavatro.cyvozo.base.utils.ProguardKeep;

/**
 * One live user of {@link LiveIdModel}: the user id, the room (live id) and its kind.
 */
public class OnLineModel implements ProguardKeep {
    public int uid;
    public String liveid;
    public String live_type;
}
