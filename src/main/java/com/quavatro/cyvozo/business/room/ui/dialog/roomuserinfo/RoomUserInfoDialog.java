package com.quavatro.cyvozo.business.room.ui.dialog.roomuserinfo;

import android.app.Activity;

import com.galleza.lovepiggy.RoomUserHandler;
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
    public void bindUser(UserModel userModel, boolean isFromRoom, RoomUserHandler handler, String reftype) {
        super.bindUser(userModel, isFromRoom, handler, reftype);
    }

    @Override
    protected void setNotFromRoom(RoomUserHandler notFromRoomHandler) {
        // Stores the handler in the inherited field. onDetachedFromWindow clears it, so it does
        // not outlive the window.
        this.notFromRoomHandler = notFromRoomHandler;
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // After detaching, the handler is null. Showing again needs another setNotFromRoom call.
        notFromRoomHandler = null;
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }
}
