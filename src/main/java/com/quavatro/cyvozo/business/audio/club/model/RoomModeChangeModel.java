/*
 * Holds a room mode change: an interval, a stage, the mode bound to the key "playmode", and the
 * step list bound to "steps".
 */
package com.quavatro.cyvozo.business.audio.club.model;

import com.galleza.lovepiggy.SerializedKey;
import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.cyvozo.business.audio.club.entity.FriendStepsModel;

import java.util.ArrayList;

public class RoomModeChangeModel implements ProguardKeep {
    public int interval;
    public int stage;
    @SerializedKey(value = "playmode")
    public int mode;

    @SerializedKey(value = "steps")
    public ArrayList<FriendStepsModel> stepModels;


}
