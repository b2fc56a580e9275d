/*
 * Data holder for a live room's announcement, with public fields for its text and title plus a
 * RoomNatureModel tag and RoomBgInfo background, built on BaseModel.
 */
package com.quavatro.cyvozo.business.audio.audience.ui.entity;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.cyvozo.common.plugin.model.BaseModel;
import com.quavatro.cyvozo.common.plugin.model.RoomBgInfo;
import com.quavatro.cyvozo.common.plugin.model.RoomNatureModel;

public class LiveAnnouncementModel extends BaseModel implements ProguardKeep {
    public String announcement;
    public RoomNatureModel nature_tag;
    public RoomBgInfo bg;
    public String title;
}
