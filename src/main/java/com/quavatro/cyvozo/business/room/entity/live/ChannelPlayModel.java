package com.quavatro.cyvozo.business.room.entity.live;

import com.quavatro.cyvozo.common.plugin.model.BaseModel;
import com.quavatro.cyvozo.common.plugin.model.LiveModel;

import java.util.List;

/**
 * The rooms a user is live in now (App/api/public_live/live_list).
 */
public class ChannelPlayModel extends BaseModel {
    public List<LiveModel> live_list;
}
