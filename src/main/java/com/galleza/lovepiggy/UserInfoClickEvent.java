package com.galleza.lovepiggy;

import com.quavatro.cyvozo.common.plugin.model.UserModel;

/**
 * A user was tapped in the room (seat, chat, audience list): the room page opens that user's card.
 * isCreator tells whether the user is the room's creator.
 */
public class UserInfoClickEvent {
    public final UserModel user;
    public final boolean isCreator;

    public UserInfoClickEvent(UserModel user, boolean isCreator) {
        this.user = user;
        this.isCreator = isCreator;
    }
}
