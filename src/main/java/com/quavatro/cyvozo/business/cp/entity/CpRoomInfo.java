package com.quavatro.cyvozo.business.cp.entity;

import com.galleza.lovepiggy.MediaDescriptionCompatApi21;
import com.quavatro.cyvozo.base.utils.ProguardKeep;

import java.io.Serializable;

/**
 * Serializable, so it can be written with Java serialization. The annotated fields carry the
 * snake_case names listed in their annotations.
 */
public class CpRoomInfo implements ProguardKeep,Serializable {
    public int uid;
    public String portrait;
    public String nick;
    public int gender;
    public int num;

    @MediaDescriptionCompatApi21(cancel="dy_head_frame_url")
    public String dyHeadFrameUrl;  //动态头像框URL

    @MediaDescriptionCompatApi21(cancel="live_id")
    public String liveId;
    @MediaDescriptionCompatApi21(cancel="room_name")
    public String roomName;
    @MediaDescriptionCompatApi21(cancel="head_frame_url")
    public String headFrameUrl;
}
