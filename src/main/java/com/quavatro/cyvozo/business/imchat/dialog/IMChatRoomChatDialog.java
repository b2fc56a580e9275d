/*
 * Hosts a one-to-one chat view as a bottom sheet inside a room. The constructor sizes a top tap
 * strip, stores followFrom, then builds an IMChattingView from the peer's UserModel and flags. If
 * the user or the view is missing, the dialog dismisses at once. Back presses, taps on the strip
 * or the back button, and any MessageEvent first go to the chat view through handleBackPressed.
 * The dialog closes only when the chat view declines them. Dismissing stops voice playback and,
 * inside a room, lowers the chat panel visibility flag that show raised.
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
import com.galleza.lovepiggy.VoiceMessagePlayer;
import com.galleza.lovepiggy.ScreenUtils;
import com.galleza.lovepiggy.ViewFactory;
import com.quavatro.cyvozo.R;
import com.quavatro.cyvozo.base.ui.dialog.CommonDialog;
import com.quavatro.cyvozo.business.imchat.view.IMChattingView;
import com.quavatro.cyvozo.business.room.model.manager.RoomManager;
import com.quavatro.cyvozo.common.plugin.model.UserModel;
import com.quavatro.cyvozo.common.widget.ViewParam;
import com.quavatro.cyvozo.common.widget.base.CyvoZoBaseView;

/******************************************************************************
 * <p>
 * 房间内私聊弹窗
 * <p>
 */
public class IMChatRoomChatDialog extends CommonDialog implements View.OnClickListener{

    /**
     * Set only when initChat succeeds; it stays null if the user model or view creation failed.
     */
    private IMChattingView chattingView;
    private UserModel userModel;
    /**
     * initChat reads this into the "follow_from" extra, so it must be assigned before initChat
     * runs.
     */
    private String followFrom = "";
    private View clickView;

	public IMChatRoomChatDialog(Activity activity, UserModel modelUser, int peerType, boolean isShield, String followFrom, String pvEnter, String pvManner) {
        super(activity, R.style.RoomPrivateChatDialog);
        // The owner activity must be set before initChat, because createView builds the view for
        // getOwnerActivity().
        setOwnerActivity(activity);
        setContentView(R.layout.dialog_room_privatechat);
        clickView = findViewById(R.id.click_view);
        // Same 530dp panel sizing as the contact list: the strip fills the rest of the screen
        // above the navigation bar.
        int height = ScreenUtils.getScreenHeight(AppContext.get()) - DisplayUtils.getNavigationBarHeight(AppContext.get()) - ScreenUtils.dp2px(AppContext.get(), 530);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height);
        clickView.setLayoutParams(params);
        clickView.setOnClickListener(this);
        this.followFrom = followFrom;
        initChat(modelUser, peerType, isShield, pvEnter, pvManner);
	}

	@Override
	public void initDialogAttrs(Context context) {
		setCanceledOnTouchOutside(true);
		getWindow().getAttributes().width =  ViewGroup.LayoutParams.MATCH_PARENT;
        getWindow().getAttributes().height =  ScreenUtils.getScreenHeight(AppContext.get()) -  DisplayUtils.getNavigationBarHeight(AppContext.get());
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setAttributes(getWindow().getAttributes());

        if (context instanceof Activity) {
			setOwnerActivity((Activity) context);
		}
	}

    private void initChat(UserModel userModel, int peerType, boolean isShield, String pvEnter, String pvManner) {
        this.userModel = userModel;

        // A null user closes the dialog at once; userModel has already been set to null above.
        if (userModel == null) {
            dismiss();
            return;
        }

        // The extras carry the shield flag, a fixed is_dialog of true, and the tracking strings
        // given to the constructor.
        Bundle bundle = new Bundle();
        bundle.putBoolean("is_shield", isShield);
        bundle.putBoolean("is_dialog", true);
        bundle.putString("follow_from", followFrom);
        bundle.putString("pv_enter", pvEnter);
        bundle.putString("pv_manner", pvManner);

        ViewParam viewParam = new ViewParam();
        viewParam.peerType = peerType;
        viewParam.data = userModel;
        viewParam.extras = bundle;
        // createView returns null when the factory yields nothing; the cast expects the factory to
        // return an IMChattingView for this class.
        chattingView = (IMChattingView) createView(IMChattingView.class, viewParam);
        if (chattingView == null) {
            dismiss();
            return;
        }
        // The chat view's own back control reports clicks to this dialog, which is how R.id.back
        // reaches onClick.
        chattingView.setBackClickListener(this);
    }

    protected CyvoZoBaseView createView(Class<?> clz, ViewParam viewParam) {
        // Creates the view for the owner activity, fills the container with it (-1 is
        // MATCH_PARENT) and calls onPageStop right after adding it. Returns null without touching
        // the container when nothing can be made.
        if (clz == null) return null;
        CyvoZoBaseView view = ViewFactory.create(getOwnerActivity(), clz, viewParam);
        if (view == null) return null;
        getContainer().addView(view, -1, -1);
        view.onPageStop();
        return view;
    }

    private ViewGroup getContainer() {
        return (ViewGroup) findViewById(com.cyvozo.gift.R.id.container);

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
             case R.id.back:
                 {
                     // A true result means the chat view consumed the action, so the dialog stays
                     // open; otherwise it closes.
                     if(chattingView.handleBackPressed()) {
                         return;
                     }
                     dismiss();
                 }
                 break;
            // A tap on the top strip follows the same rule as the back button.
            case R.id.click_view:
                {
                    if(chattingView.handleBackPressed()) {
                        return;
                    }
                    dismiss();
                }
                break;
        }
    }
	
	/**
	 * Every MessageEvent is treated like a back press: the dialog closes unless the chat view
	 * consumes it.
	 */
	public void onEventMainThread(MessageEvent event){
        if(chattingView.handleBackPressed()) {
            return;
        }
        dismiss();
	}

	@Override
	public void onAttachedToWindow() {
		if(!EventBus.getDefault().isRegistered(this)){
			EventBus.getDefault().register(this);
		}
		super.onAttachedToWindow();
	}

	@Override
	public void onDetachedFromWindow() {
		EventBus.getDefault().unregister(this);
		super.onDetachedFromWindow();
	}

    @Override
    public void onBackPressed() {
        // The null check covers a dialog whose chat view was never created; default back handling
        // then applies.
        if (chattingView != null && chattingView.handleBackPressed()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void show() {
        super.show();
        if (RoomManager.ins().isInRoom) {
            ChatPanelController.getInstance().setChatVisible(true);
        }
    }

    @Override
    public void dismiss() {
        // Voice playback is stopped before the dialog closes, so no voice message keeps playing
        // once the chat is gone.
        VoiceMessagePlayer.getInstance().stopAndReset();
        super.dismiss();
        if (RoomManager.ins().isInRoom) {
            ChatPanelController.getInstance().setChatVisible(false);
        }
    }
}
