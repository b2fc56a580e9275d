/*
 * Serializable entry for one room: user fields (uid, portrait, nick, gender, num) plus room and
 * frame fields, where SerializedKey maps snake_case keys such as live_id onto the fields.
 */
package com.quavatro.cyvozo.business.cp.entity;

import com.galleza.lovepiggy.SerializedKey;
import com.quavatro.cyvozo.base.utils.ProguardKeep;

import java.io.Serializable;

public class CpRoomInfo implements ProguardKeep,Serializable {
    public int uid;
    public String portrait;
    public String nick;
    public int gender;
    public int num;

    @SerializedKey(value="dy_head_frame_url")
    public String dyHeadFrameUrl;  //动态头像框URL

    @SerializedKey(value="live_id")
    public String liveId;
    @SerializedKey(value="room_name")
    public String roomName;
    @SerializedKey(value="head_frame_url")
    public String headFrameUrl;
}
