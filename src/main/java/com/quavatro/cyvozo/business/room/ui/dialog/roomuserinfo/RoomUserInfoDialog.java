/*
 * Room user-info dialog that leaves nearly all behaviour to its base class. It stores the helper
 * passed to setNotFromRoom as the follow helper and clears it once the dialog is detached from its
 * window.
 */
package com.quavatro.cyvozo.business.room.ui.dialog.roomuserinfo;

import android.app.Activity;

import com.galleza.lovepiggy.RoomFollowHelper;
import com.quavatro.cyvozo.common.plugin.model.UserModel;

/**
 * 房间个人信息dialog
 */
public class RoomUserInfoDialog extends RoomUserInfoBaseDialog {

    private static final String TAG = RoomUserInfoDialog.class.getSimpleName();

    public RoomUserInfoDialog(Activity ownerActivity) {
        super(ownerActivity);
    }


    @Override
    public void setUser(UserModel userModel, boolean isFromRoom, RoomFollowHelper handler, String reftype) {
        super.setUser(userModel, isFromRoom, handler, reftype);
    }

    @Override
    protected void setNotFromRoom(RoomFollowHelper notFromRoomHandler) {
        // This writes the base class's followHelper field, which other base-class code then reads.
        this.followHelper = notFromRoomHandler;
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // After detach the helper is null until setNotFromRoom assigns one again, so the dialog no
        // longer keeps a reference to it.
        followHelper = null;
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }
}
