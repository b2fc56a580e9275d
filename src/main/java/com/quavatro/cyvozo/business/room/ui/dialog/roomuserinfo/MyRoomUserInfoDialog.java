package com.quavatro.cyvozo.business.room.ui.dialog.roomuserinfo;

import android.app.Activity;

import com.galleza.lovepiggy.RoomFollowHelper;

/**
 * 房间内自己的个人信息dialog: opened for your own card (or by the room's creator); the base class
 * shows the mic buttons instead of follow and chat for your own uid.
 */
public class MyRoomUserInfoDialog extends RoomUserInfoBaseDialog {

    public MyRoomUserInfoDialog(Activity ownerActivity) {
        super(ownerActivity);
    }

    @Override
    protected void setNotFromRoom(RoomFollowHelper notFromRoomHandler) {
        this.followHelper = notFromRoomHandler;
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        followHelper = null;
    }
}
