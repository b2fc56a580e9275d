package com.galleza.lovepiggy;

import com.quavatro.cyvozo.user.room.model.entity.UserRelationRoomModel;

/**
 * A profile header that shows the room its user is in now (see {@link FollowStatusChecker}).
 */
public interface RoomRelationView {

    /** The user's current room; null, or data whose isInRoom is false, when the user is in none. */
    void setRelationRoomView(UserRelationRoomModel.UserRelationRoomData data);
}
