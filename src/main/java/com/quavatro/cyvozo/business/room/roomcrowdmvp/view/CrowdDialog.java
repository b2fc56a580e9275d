/*
 * Shows a centered room dialog with two swipeable pages of online users: a common list and a noble
 * list. Each page is a CrowView built with the same room id and from-room flag. Tapping a user
 * closes this dialog and opens a user-info dialog, using the self variant when the tapped id
 * matches the logged-in user. The location and city-whitelist setters forward their values to both
 * pages. While attached, the dialog listens for close events, and showing or dismissing it updates
 * the floating-window manager whenever the room manager reports being in a room.
 */
package com.quavatro.cyvozo.business.room.roomcrowdmvp.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.galleza.lovepiggy.CloseEvent;
import com.galleza.lovepiggy.DialogHelper;
import com.galleza.lovepiggy.DisplayUtil;
import com.galleza.lovepiggy.EventBusHolder;
import com.galleza.lovepiggy.FloatWindowManager;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import com.galleza.lovepiggy.UserManager;
import com.quavatro.cyvozo.R;
import com.quavatro.cyvozo.base.ui.dialog.CommonDialog;
import com.quavatro.cyvozo.base.ui.viewpager.InkeViewPager;
import com.quavatro.cyvozo.business.room.bottomvp.ui.adapter.GitfsPageAdapter;
import com.quavatro.cyvozo.business.room.entity.live.LiveOnlineUserModel;
import com.quavatro.cyvozo.business.room.model.manager.RoomManager;
import com.quavatro.cyvozo.business.room.ui.VisitantExplainActivity;
import com.quavatro.cyvozo.business.room.ui.dialog.roomuserinfo.MyRoomUserInfoDialog;
import com.quavatro.cyvozo.business.room.ui.dialog.roomuserinfo.RoomUserInfoBaseDialog;
import com.quavatro.cyvozo.business.room.ui.dialog.roomuserinfo.RoomUserInfoDialog;
import com.quavatro.cyvozo.common.widget.ViewPagerTabs;
import com.quavatro.cyvozo.common.widget.base.CyvoZoBaseActivity;

import java.util.ArrayList;
import java.util.Set;

public class CrowdDialog extends CommonDialog {
    private CyvoZoBaseActivity activity;
    private String roomId;
    private CrowView nobleView;
    private CrowView commonView;
    private ViewPagerTabs tabsView;
    private InkeViewPager viewPager;
    private boolean fromRoom = false;
    private ImageView ivVipTip;
    /**
     * Both pages share this callback, and it returns null on every path. A null user is ignored
     * and leaves this dialog open. Otherwise this dialog is dismissed first, and the user-info
     * dialog is then built on the stored activity rather than on this dialog's context.
     */
    private Function1<LiveOnlineUserModel, Unit> itemClickCallback = new Function1<LiveOnlineUserModel, Unit>() {
        @Override
        public Unit invoke(LiveOnlineUserModel user) {
            if (user == null) {
                return null;
            }
            dismiss();
            // The two branches configure their dialogs identically; only the dialog class differs.
            if (user.id == UserManager.ins().getUserId()) {
                RoomUserInfoBaseDialog dialog = new MyRoomUserInfoDialog(activity);
                dialog.setUser(user, true, null, "");
                dialog.setActionListener(RoomManager.ins().privateChatListener);
                DialogHelper.show(dialog);
            } else {
                RoomUserInfoBaseDialog dialog = new RoomUserInfoDialog(activity);
                dialog.setUser(user, true, null, "");
                dialog.setActionListener(RoomManager.ins().privateChatListener);
                DialogHelper.show(dialog);
            }
            return null;
        }
    };

    public CrowdDialog(Context context, String roomId, boolean isFromRoom) {
        super(context, R.style.room_crowd_dialog);
        // The context must be an CyvoZoBaseActivity, or this cast throws; the activity is reused
        // to host the user-info dialogs.
        this.activity = (CyvoZoBaseActivity) context;
        this.roomId = roomId;
        this.fromRoom = isFromRoom;
        setOwnerActivity(activity);
        setContentView(R.layout.dialog_room_crowd);
        Window dialogWindow = getWindow();
        if (dialogWindow != null) {
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            // The window is inset 30dp on each side horizontally and 84dp vertically. For example,
            // if dp2px(30) returns 90 on a 1080px-wide screen, the width is 1080 - 180 = 900.
            lp.width = DisplayUtil.getScreenWidth(getContext()) - DisplayUtil.dp2px(getContext(), 30.0F) * 2;
            lp.height = DisplayUtil.getScreenHeight(getContext()) - DisplayUtil.dp2px(getContext(), 84.0F) * 2;
            dialogWindow.setGravity(Gravity.CENTER);
            // A ColorDrawable created with no color is transparent, so the default window
            // background is replaced by nothing visible.
            dialogWindow.setBackgroundDrawable(new ColorDrawable());
        }
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        initViews();
    }

    //初始化控件
    private void initViews() {
        tabsView = findViewById(R.id.tabsView);
        viewPager = findViewById(R.id.vp);
        ivVipTip = findViewById(R.id.ivRoomVipTip);

        String standerTitle = getContext().getString(R.string.room_crow_view_common);
        String vipTitle = getContext().getString(R.string.room_crow_view_vip);

        ArrayList<View> viewList = new ArrayList<>();
        // The order in which views are added sets the tab order: common is index 0 and noble is
        // index 1. The title array passed to the adapter must keep that same order.
        commonView = new CrowView(getContext(), roomId, fromRoom, "common");
        nobleView = new CrowView(getContext(), roomId, fromRoom, "noble");

        viewList.add(commonView);
        viewList.add(nobleView);

        tabsView.setSidePadding(10);
        viewPager.setAdapter(new GitfsPageAdapter(viewList, new String[]{standerTitle, vipTitle}));
        tabsView.setViewPager(viewPager);

        // Both pages get the same callback, so a tap behaves the same on either tab.
        nobleView.setItemClick(itemClickCallback);
        commonView.setItemClick(itemClickCallback);
        ivVipTip.setOnClickListener(this::onTipClick);
    }

    /**
     * Opens the explanation screen without dismissing this dialog.
     */
    private void onTipClick(View view) {
        VisitantExplainActivity.start(getContext());
    }
    //设置城市信息
    public void setLocation(String location) {
        // Both pages receive the same location, so each tab filters against the same value.
        if (nobleView != null) {
            nobleView.setLiveLocation(location);
        }
        if (commonView != null) {
            commonView.setLiveLocation(location);
        }
    }
    //更新城市白名单
    public void setCityWhiteNames(Set<String> names) {
        if (nobleView != null) {
            nobleView.setMCityWhiteNames(names);
        }
        if (commonView != null) {
            commonView.setMCityWhiteNames(names);
        }
    }

    //收到关闭事件时关闭弹窗
    public void onEventMainThread(CloseEvent event) {
        dismiss();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The isRegistered check keeps a repeated attach from registering the dialog twice.
        if (!EventBusHolder.ins().isRegistered(this)) {
            EventBusHolder.ins().register(this);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        // Unregistering before super keeps close events from reaching a detached dialog.
        if (EventBusHolder.ins().isRegistered(this)) {
            EventBusHolder.ins().unregister(this);
        }
        super.onDetachedFromWindow();
    }

    @Override
    public void show() {
        super.show();
        // The in-room flag is read at show time here and read again separately in dismiss.
        if (RoomManager.ins().isInRoom) {
            FloatWindowManager.getInstance().setDialogShowing(true);
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
        if (RoomManager.ins().isInRoom) {
            FloatWindowManager.getInstance().setDialogShowing(false);
        }
    }
}
