package com.quavatro.cyvozo.business.room.entity;

import com.quavatro.cyvozo.common.plugin.model.UserModel;

/**
 * A user entering the room as a system message gives it: the user and the text to show.
 */
public class UserEnterRoomModel {
    public UserModel user;
    public String content;
}
