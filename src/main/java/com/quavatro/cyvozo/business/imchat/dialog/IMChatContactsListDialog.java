/*
 * Shows the in-room private chat contact list as a bottom sheet that fills the screen above the
 * navigation bar. The constructor inflates the layout and sizes a tap strip at the top. It then
 * places a RoomIMChatListView, created through ViewFactory, in the container. While attached, the
 * dialog listens on the EventBus and closes on any MessageEvent. Showing and dismissing also
 * switch the room chat panel's visibility flag, but only while RoomManager reports the user is in
 * a room.
 */
package com.quavatro.cyvozo.business.imchat.dialog;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.galleza.lovepiggy.AppContext;
import com.galleza.lovepiggy.DisplayUtils;
import com.galleza.lovepiggy.ChatPanelController;
import com.galleza.lovepiggy.EventBus;
import com.galleza.lovepiggy.MessageEvent;
import com.galleza.lovepiggy.ScreenUtils;
import com.galleza.lovepiggy.ViewFactory;
import com.quavatro.cyvozo.R;
import com.quavatro.cyvozo.base.ui.dialog.CommonDialog;
import com.quavatro.cyvozo.business.imchat.view.RoomIMChatListView;
import com.quavatro.cyvozo.business.room.model.manager.RoomManager;
import com.quavatro.cyvozo.common.widget.ViewParam;
import com.quavatro.cyvozo.common.widget.base.CyvoZoBaseView;

/******************************************************************************
 * <p>
 * 私聊联系人列表
 * <p>
 */
public class IMChatContactsListDialog extends CommonDialog {

    private View clickView;

    public IMChatContactsListDialog(Activity activity, String pvEnter) {
        super(activity, R.style.RoomContactsDialog);
        setOwnerActivity(activity);
        setContentView(R.layout.dialog_room_contacts);

        clickView = findViewById(R.id.click_view);
        // The tap strip takes whatever height the 530dp panel leaves: a 2400px screen with a 120px
        // navigation bar at density 3 gives 2400 - 120 - 1590 = 690px.
        int height = ScreenUtils.getScreenHeight(AppContext.get()) - DisplayUtils.getNavigationBarHeight(AppContext.get()) - ScreenUtils.dp2px(AppContext.get(), 530);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height);
        clickView.setLayoutParams(params);
        // Taps on the strip reach onClick, which dismisses the dialog.
        clickView.setOnClickListener(this);
        ViewParam viewParam = new ViewParam();
        Bundle bundle = new Bundle();
        // pvEnter goes to the list view unchanged, while pv_sub is always "0".
        bundle.putString("pv_enter", pvEnter);
        bundle.putString("pv_sub", "0");
        viewParam.extras = bundle;
        CyvoZoBaseView view = ViewFactory.create(activity, RoomIMChatListView.class, viewParam);
        // When the factory yields no view, the dialog is left with an empty container.
        if (view == null) return;
        // -1 for width and height is MATCH_PARENT, so the list fills the container.
        getContainer().addView(view, -1, -1);
        view.onPageStop();
    }

    private ViewGroup getContainer() {
        // The container id comes from the gift module's resources, so the dialog layout must
        // contain a view with that id.
        return (ViewGroup) findViewById(com.cyvozo.gift.R.id.container);

    }

    @Override
    public void initDialogAttrs(Context context) {
        setCanceledOnTouchOutside(true);
        getWindow().getAttributes().width = ViewGroup.LayoutParams.MATCH_PARENT;
        // The window spans the screen above the navigation bar; since the strip is this height
        // minus 530dp, the hosted list gets the bottom 530dp.
        getWindow().getAttributes().height = ScreenUtils.getScreenHeight(AppContext.get()) - DisplayUtils.getNavigationBarHeight(AppContext.get());
        getWindow().setGravity(Gravity.BOTTOM);
        // The attributes are edited in place, so they must be set back on the window for the size
        // and gravity to take effect.
        getWindow().setAttributes(getWindow().getAttributes());

        if (context instanceof Activity) {
            setOwnerActivity((Activity) context);
        }
    }

    /**
     * Any MessageEvent posted on the default bus closes the dialog, whatever it carries.
     */
    public void onEventMainThread(MessageEvent event) {
        dismiss();
    }

    @Override
    public void onAttachedToWindow() {
        // The guard keeps a reattached dialog from registering twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        super.onAttachedToWindow();
    }

    @Override
    public void onDetachedFromWindow() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDetachedFromWindow();
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.click_view:
                dismiss();
                break;

        }

    }

    @Override
    public void show() {
        super.show();
        // The chat panel flag is raised after showing and lowered after dismissing; outside a room
        // it is left alone.
        if (RoomManager.ins().isInRoom) {
            ChatPanelController.getInstance().setChatVisible(true);
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
        if (RoomManager.ins().isInRoom) {
            ChatPanelController.getInstance().setChatVisible(false);
        }
    }

}
