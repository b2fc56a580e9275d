package com.galleza.lovepiggy;

import com.quavatro.cyvozo.common.plugin.model.UserModel;

/**
 * A user entered room liveId: the entry text and the entry effect (resource ids, whether it is an
 * SVGA, the vehicle).
 */
public class UserEnterEvent {
    public final String liveId;
    public final int type;
    public final UserModel user;
    public final int eid;
    public final String content;
    public final int commonResId;
    public final int svgaCommonResId;
    public final boolean isSvgaResource;
    public final int vehicleResId;

    public UserEnterEvent(String liveId, int type, UserModel user, int eid, String content, int commonResId,
                          int svgaCommonResId, boolean isSvgaResource, int vehicleResId) {
        this.liveId = liveId;
        this.type = type;
        this.user = user;
        this.eid = eid;
        this.content = content;
        this.commonResId = commonResId;
        this.svgaCommonResId = svgaCommonResId;
        this.isSvgaResource = isSvgaResource;
        this.vehicleResId = vehicleResId;
    }
}
