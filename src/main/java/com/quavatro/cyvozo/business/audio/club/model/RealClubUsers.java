package com.quavatro.cyvozo.business.audio.club.model;

import com.quavatro.cyvozo.common.plugin.model.BaseModel;
import com.quavatro.cyvozo.common.plugin.model.UserModel;

import java.util.List;

/**
 * The users actually in the room, for the mic invitation list.
 */
public class RealClubUsers extends BaseModel {
    public List<UserModel> users;
}
