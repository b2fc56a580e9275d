/*
 * Popup window that hosts a RoomMsgContentView. The view's dismiss listener is this popup's
 * dismiss, so swipes, invalid messages and profile clicks close the popup. show anchors it once,
 * and showMsg forwards each message to the content view. show and dismiss return early when
 * already in the target state, and they catch exceptions from the window calls. The context must
 * be an Activity, because the constructor casts it.
 */
package com.quavatro.cyvozo.room.msg.ui.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;

import com.galleza.lovepiggy.DisplayUtils;
import com.quavatro.cyvozo.R;
import com.quavatro.cyvozo.logger.IKLog;
import com.quavatro.cyvozo.room.msg.model.IMRoomPopMsg;

/**
 * 直播间蹦屏消息弹窗
 */

public class RoomMsgPopView extends PopupWindow {
    RoomMsgContentView contentView;
    Activity activity;

    public RoomMsgPopView(@NonNull Context context) {
        super(context);
        // Throws ClassCastException when the context is not an Activity.
        this.activity = (Activity) context;
        initWindow();
    }

    private void initWindow() {
        setAnimationStyle(R.style.inke_room_msg_style);
        setClippingEnabled(true);
        setFocusable(false);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setOutsideTouchable(false);
        // Color.alpha(0) returns 0, so the background is a fully transparent color.
        ColorDrawable background = new ColorDrawable(Color.alpha(0));
        setBackgroundDrawable(background);
        // Wires the content view's dismiss callback to this popup's dismiss method.
        contentView = new RoomMsgContentView(activity, this::dismiss);
        setContentView(contentView);
    }

    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    public void show(View anchor) {
        // A second show while the popup is visible is ignored, so the window is not repositioned.
        if (isShowing()) {
            return;
        }

        try {
            // A fixed 102 dp converted to pixels. Used as a negative vertical offset, it lifts the
            // popup above the anchor's bottom edge, and Gravity.RIGHT aligns it to the anchor's
            // right side.
            int statusBarHeight = DisplayUtils.dp2px(activity, 102.0F);
            showAsDropDown(anchor, 0, -statusBarHeight, Gravity.RIGHT);
        }catch (Exception e){
            IKLog.e("show exception");
            e.printStackTrace();
        }
    }

    public void showMsg(IMRoomPopMsg roomPopMsg){
        if(contentView != null){
            contentView.showMsg(roomPopMsg);
        }
    }

    @Override
    public void dismiss() {
        // Skips the call when the popup is not showing, because the content view may call dismiss
        // many times during one swipe.
        if (!isShowing())
            return;

        try {
            super.dismiss();
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
