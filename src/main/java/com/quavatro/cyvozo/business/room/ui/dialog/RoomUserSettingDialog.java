/*
 * Builds a bottom sheet of moderation actions that the current account can take on one user in the
 * current audio room. The constructor reads the current live, its creator and the caller's admin
 * role. From these it picks which of two action containers is visible, which buttons show and what
 * they say. It then starts an asynchronous forbid-list request and, when the creator container is
 * visible, a room-VIP lookup through an activity-scoped ViewModel. Clicks enter onClick, which
 * re-reads the live and creator and hands off to helpers that call admin, blacklist, chat and mic
 * shortcuts or open confirm dialogs; most of these paths close the sheet. The state built during
 * setup decides what a button does later: the flags forbidden and blacklisted, the stored seat,
 * and the VIP button's label.
 */
package com.quavatro.cyvozo.business.room.ui.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ViewModelProviders;

import com.galleza.lovepiggy.BaseApiResponse;
import com.galleza.lovepiggy.VipTrack;
import com.galleza.lovepiggy.ConfirmDialogs;
import com.galleza.lovepiggy.JsonModelResponse;
import com.galleza.lovepiggy.CurrentAccount;
import com.galleza.lovepiggy.RoomCommandShortcuts;
import com.galleza.lovepiggy.AccountBlacklistHelper;
import com.galleza.lovepiggy.ApplicationContextHolder;
import com.galleza.lovepiggy.RelationChangeEvent;
import com.galleza.lovepiggy.FollowingStoreSync;
import com.galleza.lovepiggy.EventBusWrapper;
import com.galleza.lovepiggy.ApiResponseListener;
import com.galleza.lovepiggy.CurrentAudioRoom;
import com.galleza.lovepiggy.SafeDialogs;
import com.galleza.lovepiggy.supportShouldUpRecreateTask;
import com.quavatro.cyvozo.R;
import com.quavatro.cyvozo.business.room.model.AdminManagerImpl;
import com.quavatro.cyvozo.base.ui.dialog.InkeDialogTwoButton;
import com.quavatro.cyvozo.base.utils.rx.RxExecutors;
import com.quavatro.cyvozo.business.room.entity.ForbidListEntity;
import com.quavatro.cyvozo.business.room.model.UserRoomVipModel;
import com.quavatro.cyvozo.business.room.model.live.manager.LiveNetManager;
import com.quavatro.cyvozo.business.room.model.manager.RoomManager;
import com.quavatro.cyvozo.business.room.viewmodel.RoomVipViewModel;
import com.quavatro.cyvozo.common.plugin.model.BaseModel;
import com.quavatro.cyvozo.common.plugin.model.LiveModel;
import com.quavatro.cyvozo.common.plugin.model.UserModel;
import com.quavatro.cyvozo.common.widget.dialog.InkeAlertDialog;
import com.quavatro.cyvozo.logger.IKLog;
import com.quavatro.cyvozo.network.http.DefaultSubscriber;

/**
 * Every button registered in initViews uses this dialog as its click listener, so all actions pass
 * through onClick's switch.
 */
public class RoomUserSettingDialog extends InkeBaseBottomSheetDialog implements View.OnClickListener {
    /**
     * Stays null unless loadRoomVipInfo ran. That only happens when the creator container is
     * visible and the context is a FragmentActivity, which is why the VIP-removal confirm and
     * onDetachedFromWindow both check it first.
     */
    private RoomVipViewModel roomVipViewModel; // 房间VIP ViewModel
    private Context context;
    private View creatorOpContainer; //房主管理
    private View managerOpContainer; //房管管理

    private View forbiddenChatView;
    private View setManagerView;
    private View setSuperManageView;
    private View kickPersonView;
    private UserModel targetUser = null;
    /**
     * Set once in the constructor. It chooses both the label of the blacklist button and whether
     * showBlackListDialog blocks or unblocks.
     */
    private boolean blacklisted = false;

    private UserModel roomCreator = null;
    private LiveModel currentLive = null;
    private TextView cancelButton;

    /**
     * Filled once in the constructor from the audio room's seat lookup and never refreshed. A seat
     * change while the sheet is open is not reflected in the label or in onHoldMicClick.
     */
    private int holdMicPosition = -1;

    /**
     * Only the forbid-list callback sets this, and nothing clears it. It stays false until that
     * response arrives, so a click before then always takes the forbid path.
     */
    private boolean forbidden = false;

    private TextView reportOrFbChatText;
    private TextView manageListText;
    private TextView setManageText;
    private TextView setSuperManageText;
    private TextView blackListText;
    private TextView blackKickPersonText;
    private TextView blackKickPersonRoomText;
    private View blackKickPersonRoomLayout;
    private TextView holdMicText;
    private TextView holdMicAdminText;
    private View holdMicAdminLayout;
    private TextView setRoomVipText;
    private TextView fbChatManagerText;

    /**
     * Result handler for block requests made by showBlackListDialog.
     */
    private ApiResponseListener blacklistCallback = new ApiResponseListener() {

        @Override
        public void onSuccess(BaseApiResponse bar) {
            // The response is cast without a check to the JSON model form expected by
            // onBlacklistResult.
            onBlacklistResult((JsonModelResponse) bar);
        }

        public void onBlacklistResult(JsonModelResponse<BaseModel> resultModel) {
            if (resultModel == null) {
                return;
            }

            BaseModel baseModel = resultModel.getModel();
            // A dm_error of 0 counts as success. A response with a non-zero dm_error posts no
            // event at all; only onFail posts the failure code.
            if (baseModel != null && baseModel.dm_error == 0) {
                // The relation event and the following-store update run on the IO executor rather
                // than on the caller's thread.
                RxExecutors.Io.execute(new Runnable() {
                    @Override
                    public void run() {
                        if (targetUser != null) {
                            EventBusWrapper.getDefault().post(new RelationChangeEvent(0, targetUser.id));

                            FollowingStoreSync.getInstance().onUnfollowed(targetUser.id);
                        }
                    }
                });
            }
        }

        @Override
        public void onFail(int errorType, String error) {
            // Any transport failure posts relation code 1 for the target, the counterpart of the 0
            // posted on success.
            EventBusWrapper.getDefault().post(new RelationChangeEvent(1, targetUser.id));
        }
    };

    /**
     * Result handler for unblock requests. It posts relation code 3 on success and 4 on failure,
     * and it does not touch the following store.
     */
    private ApiResponseListener unblacklistCallback = new ApiResponseListener() {
        @Override
        public void onSuccess(BaseApiResponse bar) {
            handleUnblacklistResult((JsonModelResponse) bar);
        }

        public void handleUnblacklistResult(JsonModelResponse<BaseModel> resultModel) {
            if (resultModel == null) {
                return;
            }

            BaseModel baseModel = resultModel.getModel();
            if (baseModel != null && baseModel.dm_error == 0) {
                EventBusWrapper.getDefault().post(new RelationChangeEvent(3, targetUser.id));
            }
        }

        @Override
        public void onFail(int errorType, String error) {
            EventBusWrapper.getDefault().post(new RelationChangeEvent(4, targetUser.id));
        }
    };

    /**
     * Convenience form for a target not known to be blacklisted.
     */
    public RoomUserSettingDialog(Context parentContext, UserModel sender) {
        this(parentContext, sender, false);
    }

    public RoomUserSettingDialog(Context parentContext, UserModel sender, boolean blacklisted) {
        // The view fields below are read with no null checks, so initViews must have assigned them
        // by this point. Java runs field initializers only after super returns, so giving the view
        // fields an initializer such as = null would wipe them. Fields that already have
        // initializers, such as targetUser, are reset here and assigned again below.
        super(parentContext);
        context = parentContext;
        targetUser = sender;
        this.blacklisted = blacklisted;

        // With no current live, roomCreator stays null. The creator branch below then cannot
        // match, and the forbid-list request is skipped.
        currentLive = RoomManager.ins().currentLive;
        if (currentLive != null) {
            roomCreator = currentLive.creator;
        }

        // 设置屏蔽按钮的布局
        if (roomCreator != null && roomCreator.id == CurrentAccount.getInstance().getUid()) {
            // 自己是房主：对方为房管时显示“取消房管”
            reportOrFbChatText.setText(ApplicationContextHolder.getResString(R.string.room_roomuser_forbidchat));// 房主登录，屏蔽按钮文案固定

            // The manager and super-manager checks are independent. A target who is both gets both
            // buttons relabeled to their removal form.
            if (AdminManagerImpl.getInstance().isManager(targetUser.id)) {
                setManageText.setText(ApplicationContextHolder.getResString(R.string.room_roomuser_delmanage));
            }
            if (AdminManagerImpl.getInstance().isSuperManager(targetUser.id)) {
                setSuperManageText.setText(ApplicationContextHolder.getResString(R.string.room_roomuser_del_super_manager));
            }


            // The creator branch and the admin branch both show the creator container; only the
            // super-admin branch shows the manager container. Because these are else-if branches,
            // a caller who is both admin and super admin always lands in the admin branch.
            managerOpContainer.setVisibility(View.GONE);
            creatorOpContainer.setVisibility(View.VISIBLE);

            // Only the room creator's sheet reflects the blacklisted flag. The admin branch hides
            // the blacklist button entirely.
            if (blacklisted) {
                blackListText.setText(R.string.black_list_remove);
                blackListText.setTextColor(getContext().getResources().getColor(R.color.inke_color_409));
            }
        } else if (AdminManagerImpl.getInstance().isAdmin()) {
            if (AdminManagerImpl.getInstance().isManager(targetUser.id)) {
                setManageText.setText(ApplicationContextHolder.getResString(R.string.room_roomuser_delmanage));//如果对方为房管，则显示“取消房管”
            }
            // A missing creator is treated the same as clicking the creator, so the set-manager
            // button and its divider are both hidden.
            if (roomCreator == null || roomCreator.id == targetUser.id) {//点击房主时不显示设置房管按钮
                setManageText.setVisibility(View.GONE);
                setManagerView.setVisibility(View.GONE);
            }
            managerOpContainer.setVisibility(View.GONE);
            creatorOpContainer.setVisibility(View.VISIBLE);
            blackListText.setVisibility(View.GONE);
            forbiddenChatView.setVisibility(View.GONE);
            // The forbid button gets the bottom-rounded background because the buttons below it
            // are hidden in this branch.
            reportOrFbChatText.setBackground(ContextCompat.getDrawable(parentContext, R.drawable.btn_selector_bottom_round_white));
            setSuperManageText.setVisibility(View.GONE);
            setSuperManageView.setVisibility(View.GONE);
        } else if (AdminManagerImpl.getInstance().isSuperAdmin()) {
            // 自己是超管
            managerOpContainer.setVisibility(View.VISIBLE);
            // If the caller is neither creator, admin nor super admin, no container visibility is
            // touched and the layout defaults stand.
            creatorOpContainer.setVisibility(View.GONE);
        }

        // The kick-and-blacklist button is chosen by whichever container ended up visible. For
        // example, a super admin who is also an admin has the creator container, so
        // blackKickPersonText is shown rather than the room-layout version.
        if (AdminManagerImpl.getInstance().isSuperAdmin()) {
            if (creatorOpContainer.getVisibility() == View.VISIBLE) {// 房主菜单显示拉黑并踢出按钮
                blackKickPersonText.setVisibility(View.VISIBLE);
            } else {
                blackKickPersonRoomText.setVisibility(View.VISIBLE);// 管理菜单显示拉黑并踢出按钮
                blackKickPersonRoomLayout.setVisibility(View.VISIBLE);
            }
        }
        // When an admin opens the creator's sheet, the forbid button and kick divider are hidden.
        // The kick text then becomes the bottom item and takes the rounded background.
        if (AdminManagerImpl.getInstance().isAdmin() && roomCreator != null && roomCreator.id == targetUser.id) {// 点击房主，隐藏屏蔽按钮和踢出分隔线
            reportOrFbChatText.setVisibility(View.GONE);
            blackKickPersonText.setBackground(ContextCompat.getDrawable(parentContext, R.drawable.btn_selector_bottom_round_white));
            kickPersonView.setVisibility(View.GONE);
        }
        // Same idea for the super-admin container: the forbid button and the kick layout are
        // hidden, and the kick room text takes the rounded background.
        if (AdminManagerImpl.getInstance().isSuperAdmin() && roomCreator != null && roomCreator.id == targetUser.id) {// 点击房主，隐藏屏蔽按钮和拉黑并踢出布局
            fbChatManagerText.setVisibility(View.GONE);
            blackKickPersonRoomLayout.setVisibility(View.GONE);
            blackKickPersonRoomText.setBackground(ContextCompat.getDrawable(parentContext, R.drawable.btn_selector_bottom_round_white));
        }

        //目标用户所在麦位
        holdMicPosition = CurrentAudioRoom.getInstance().getSeatOfUser(targetUser.id);
        // Seats 0 through 8 count as holding a mic and select the take-down label; anything else
        // selects the put-up label. For example, seat 3 gives the take-down label, while -1 or 9
        // give the put-up label. onHoldMicClick applies the same range test.
        int holdMicMsgRes = (holdMicPosition > -1 && holdMicPosition <= 8) ? R.string.room_roomuser_holddwon_mic : R.string.room_roomuser_holdon_mic;
        holdMicText.setText(ApplicationContextHolder.getResString(holdMicMsgRes));
        holdMicAdminText.setText(ApplicationContextHolder.getResString(holdMicMsgRes));

        // 加载屏蔽人员列表.
        if (currentLive != null) {
        // The request is asynchronous, so its result can arrive after the sheet is shown or even
        // after it is dismissed. Both labels are updated there because either container may be the
        // visible one.
        LiveNetManager.getForbidList(currentLive.id, new ApiResponseListener() {
            @Override
            public void onSuccess(BaseApiResponse bar) {
                onForbidListLoaded((JsonModelResponse) bar);
            }

            public void onForbidListLoaded(JsonModelResponse<ForbidListEntity> resultModel) {
                ForbidListEntity entity = null;
                if (resultModel != null && resultModel.getModel() != null) {
                    entity = resultModel.getModel();

                    Integer[] forbidList = entity.forbid_uids;
                    // A null or empty list returns early and leaves forbidden false.
                    if (forbidList == null || forbidList.length < 1) {
                        return;
                    }

                    if (targetUser == null) {
                        return;
                    }

                    // 目标用户，是否包含在被屏蔽者列表中
                    for (Integer item : forbidList) {
                        // The Integer element is unboxed before ==, so this compares numbers and
                        // not object identity.
                        if (item == targetUser.id) {
                            forbidden = true;

                            reportOrFbChatText.setText(ApplicationContextHolder.getResString(R.string.room_roomuser_delforbidchat));
                            fbChatManagerText.setText(ApplicationContextHolder.getResString(R.string.room_roomuser_delforbidchat));
                        }
                    }
                }
            }

            @Override
            public void onFail(int errorType, String error) {
                // A failed load is only logged. forbidden keeps its false default, so the buttons
                // keep offering to forbid chat.
                IKLog.d("forbidList fail code:" + errorType + " msg:" + error);
            }
        }).subscribe(new DefaultSubscriber("forbidList"));
        }

        // The VIP button lives in the creator container, so the lookup only runs when that
        // container is shown.
        if (creatorOpContainer.getVisibility() == View.VISIBLE) {
            loadRoomVipInfo();
        }
    }

    /**
     * The label is updated later through onVipModelChanged, not by a return value from this
     * method.
     */
    private void loadRoomVipInfo() {

        if (targetUser != null) {
            if (context instanceof FragmentActivity) {
                // 房间VIP ViewModel
                roomVipViewModel = ViewModelProviders.of((FragmentActivity) context).get("setting_dialog", RoomVipViewModel.class);

                // Observing uses the activity as lifecycle owner, so the observer would outlive
                // this sheet. onDetachedFromWindow removes it.
                roomVipViewModel.getUserVip().observe((LifecycleOwner) context, this::onVipModelChanged);

                //直接拉取数据 数据拉到回调
                roomVipViewModel.fetchUserVip(RoomManager.ins().roomId, targetUser.id);
            }
        }
    }

    private void updateVipText(UserRoomVipModel roomVipModel) {
        IKLog.d("RoomVipTag", "getVipUserInfoData() observe update");
        // A level above 0 means the target already is a room VIP and shows the remove label. A
        // null model or level 0 shows the set label. onClick later reads this label to decide
        // which action to take.
        if (roomVipModel != null && roomVipModel.getVipLevel() > 0) {
            setRoomVipText.setText(ApplicationContextHolder.getResString(R.string.room_roomuser_remove_room_vip));
        } else {
            setRoomVipText.setText(ApplicationContextHolder.getResString(R.string.room_roomuser_set_room_vip));
        }
    }

    @Override
    public void onDetachedFromWindow() {
        if (context instanceof LifecycleOwner) {
            if (roomVipViewModel != null) {
                // removeObservers drops every observer that the activity registered on this shared
                // LiveData, not just this sheet's.
                roomVipViewModel.getUserVip().removeObservers((LifecycleOwner) context);
            }
        }
        super.onDetachedFromWindow();
    }

    @Override
    protected void initViews() {
        creatorOpContainer = findViewById(R.id.creator_op_container);

        reportOrFbChatText = (TextView) findViewById(R.id.txt_reportorfbchat);
        reportOrFbChatText.setOnClickListener(this);

        manageListText = (TextView) findViewById(R.id.txt_managelist);
        manageListText.setOnClickListener(this);

        setManageText = (TextView) findViewById(R.id.txt_setmanage);
        setManageText.setOnClickListener(this);

        setSuperManageText = (TextView) findViewById(R.id.txt_set_super_manage);
        setSuperManageText.setOnClickListener(this);

        blackListText = (TextView) findViewById(R.id.txt_black_list);
        blackListText.setOnClickListener(this);
        blackKickPersonText = findViewById(R.id.txt_black_kick_person);
        blackKickPersonText.setOnClickListener(this);
        blackKickPersonRoomLayout = findViewById(R.id.lay_black_kick_person_room);

        holdMicText = (TextView) findViewById(R.id.txt_holdMic);
        holdMicText.setOnClickListener(this);

        forbiddenChatView = findViewById(R.id.view_forbidden_chat);
        setManagerView = findViewById(R.id.view_set_manager);
        setSuperManageView = findViewById(R.id.view_set_super_manage);
        kickPersonView = findViewById(R.id.view_kick_person);
        setRoomVipText = findViewById(R.id.txt_set_room_vip);
        setRoomVipText.setOnClickListener(this);

        managerOpContainer = findViewById(R.id.manager_op_container);
        holdMicAdminText = (TextView) findViewById(R.id.txt_holdMic_admin);
        holdMicAdminText.setOnClickListener(this);

        holdMicAdminLayout = findViewById(R.id.lay_holdMic_admin);

        blackKickPersonRoomText = (TextView) findViewById(R.id.txt_black_kick_person_room);
        blackKickPersonRoomText.setOnClickListener(this);

        fbChatManagerText = (TextView) findViewById(R.id.txt_fbchat_4_manager);
        fbChatManagerText.setOnClickListener(this);

        // The cancel button's id comes from a different package's R class, and onClick matches it
        // the same way.
        cancelButton = (TextView) findViewById(com.cyvozo.gift.R.id.btn_cancel);
        cancelButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Re-read on every click, so actions use the room state at click time rather than the
        // state when the sheet was built.
        currentLive = RoomManager.ins().currentLive;
        if (currentLive != null) {
            roomCreator = currentLive.creator;
        }
        switch (v.getId()) {
            case (R.id.txt_managelist):
                // 房管列表
                showAdminList(roomCreator);
                break;
            case (R.id.txt_black_list):
                // 黑名单
                showBlackListDialog(currentLive);
                break;
            case R.id.txt_reportorfbchat:
            case R.id.txt_fbchat_4_manager:
                // The same flag drives both forbid buttons, so either one toggles between
                // forbidding and allowing chat.
                if (forbidden) {
                    cancelForbidChat();
                } else {
                    showForbidChatConfirm();
                }
                break;
            case (R.id.txt_setmanage):
                // 设置房管/取消房管
                toggleManager(currentLive);

                break;
            case R.id.txt_holdMic:
            case R.id.txt_holdMic_admin:
                onHoldMicClick();
                break;

            //--------------------------------房主菜单
            case com.cyvozo.gift.R.id.btn_cancel:
                dismiss();
                break;
            case R.id.txt_set_super_manage:
                // 设置超管
                toggleSuperManager(currentLive);
                break;
            case R.id.txt_black_kick_person_room:
            case R.id.txt_black_kick_person:
                // 踢出并拉黑
                showKickPersonDialog();
                break;
            case R.id.txt_set_room_vip:
                //设置/取消房间VIP

                if (targetUser != null) {
                    // If the target is null or the context is not a FragmentActivity, this case
                    // does nothing and the sheet stays open.
                    if (setRoomVipText != null && context instanceof FragmentActivity) {

                        // The current VIP state is read back from the button's label, so it
                        // depends on updateVipText having run. Before the lookup answers, the
                        // label is whatever the layout set.
                        if (setRoomVipText.getText().equals(ApplicationContextHolder.getResString(R.string.room_roomuser_remove_room_vip))) {
                            VipTrack.sendCancelPageShow(1, targetUser.id);
                            ConfirmDialogs.showTwoButtonDialog(context, ApplicationContextHolder.getResString(R.string.room_vip_list_cancel_tip),
                                    ContextCompat.getColor(context, R.color.color_confirm), new InkeDialogTwoButton.OnButtonClickListener() {

                                        @Override
                                        public void onCancel(InkeDialogTwoButton dialog) {
                                            dialog.dismiss();
                                        }

                                        @Override
                                        public void onConfirm(InkeDialogTwoButton dialog) {
                                            dialog.dismiss();

                                            if (roomVipViewModel != null) {
                                                roomVipViewModel.removeVipUser(RoomManager.ins().roomId, targetUser.id, false);
                                            }

                                            VipTrack.sendCancelClick(1);
                                        }
                                    });
                        } else {
                            // 设置房间VIP

                            SafeDialogs.showSafely(new RoomVipConfigDialog((FragmentActivity) context, targetUser.id, 0, 0));
                        }
                        // The sheet closes at once in both branches; the confirm or config dialog
                        // stays on screen by itself.
                        dismiss();
                    }
                }
                break;

            // Any other view id just closes the sheet.
            default:
                dismiss();
                break;
        }
    }

    /**
     * With no current live, the first path only closes the sheet, since its id is needed there.
     */
    private void toggleManager(LiveModel currentLive) {
        // The add path opens AdminDutyDialog even when currentLive is null.
        if (AdminManagerImpl.getInstance().isManager(targetUser.id)) {
            if (currentLive != null) {
                AdminManagerImpl.getInstance().delAdmin(targetUser.id, currentLive.id);
            }
        } else {
            new AdminDutyDialog(context, targetUser, 0, false).show();
        }

        dismiss();
    }

    private void toggleSuperManager(LiveModel currentLive) {
        // Both adding and removing a super manager need the live id, so without a live the sheet
        // just closes.
        if (currentLive == null) {
            dismiss();
            return;
        }
        if (AdminManagerImpl.getInstance().isSuperManager(targetUser.id)) {
            AdminManagerImpl.getInstance().delSuperAdmin(targetUser.id, currentLive.id);
        } else {
            AdminManagerImpl.getInstance().addSuperManager(context, targetUser.id, currentLive.id);
        }

        dismiss();
    }

    private void showAdminList(UserModel creator) {
        // 房主和房管可以看房管列表
        if (creator != null && creator.id == CurrentAccount.getInstance().getUid()
                || AdminManagerImpl.getInstance().isAdmin()) {
            new AdminListDialog(context).show();
        }

        dismiss();
    }

    private void showBlackListDialog(LiveModel currentLive) {
        // The flag from construction decides the action. After a successful block it is not
        // flipped, so the sheet must be rebuilt with blacklisted true to offer unblock.
        if (blacklisted) {
            AccountBlacklistHelper.getInstance().unblock(getContext(), targetUser.id, unblacklistCallback);
        } else {
            // The live id is passed when there is one and null otherwise, together with the fixed
            // string argument as given.
            AccountBlacklistHelper.getInstance().block(getContext(), targetUser.id, currentLive == null ? null : currentLive.id, blacklistCallback, "1284");
        }

        dismiss();
    }

    /**
     * The settings sheet is dismissed at once. The confirm dialog stays up on its own, and
     * confirming calls RoomCommandShortcuts.forbidChat for targetUser.
     */
    private void showForbidChatConfirm() {
        ConfirmDialogs.showAlertDialog(context, context.getString(R.string.global_tip), context.getString(R.string.forbit_hint),
                context.getResources().getString(R.string.global_cancel),
                context.getResources().getString(R.string.confirm), new InkeAlertDialog.GiftWishUploadImageAdapter() {

                    @Override
                    public void cancel(InkeAlertDialog inkeAlertDialog) {
                        // In this listener, the callback named cancel is the one that sends
                        // forbidChat. INotificationSideChannel only closes the alert.
                        RoomCommandShortcuts.forbidChat(targetUser.id);
                        inkeAlertDialog.dismiss();
                    }

                    @Override
                    public void INotificationSideChannel(InkeAlertDialog inkeAlertDialog) {
                        inkeAlertDialog.dismiss();
                    }
                });

        dismiss();
    }

    private void cancelForbidChat() {
        // Sent straight away with no confirmation, because forbidden is already true.
        RoomCommandShortcuts.allowChat(targetUser.id);
        dismiss();
    }

    private void showKickPersonDialog() {
        // Built from the sheet's own context. It is shown before dismiss so it stays on screen
        // after the sheet closes.
        InkeDialogTwoButton button = InkeDialogTwoButton.create(this.getContext());
        button.setContent(ApplicationContextHolder.getResString(R.string.kick_person_confirm_dialog));
        button.setCancelText(ApplicationContextHolder.getResString(R.string.global_cancel));
        button.setConfirmText(ApplicationContextHolder.getResString(R.string.confirm));
        button.hideTitle();
        button.setOnBtnClickListener(new InkeDialogTwoButton.OnButtonClickListener() {
            @Override
            public void onCancel(InkeDialogTwoButton dialog) {
                dialog.dismiss();
            }

            @Override
            public void onConfirm(InkeDialogTwoButton dialog) {
                // The live is read again at confirm time. If the room has gone by then, or there
                // is no target, nothing is sent and only the dialog closes.
                if (RoomManager.ins().currentLive != null && targetUser != null) {
                    // The current account's uid is passed as the third argument, along with the
                    // target and the live id.
                    RoomCommandShortcuts.kickUser(targetUser.id, RoomManager.ins().currentLive.id, CurrentAccount.getInstance().getUid());
                }
                dialog.dismiss();
            }
        });
        button.show();
        dismiss();
    }

    private void onHoldMicClick() {
        if (targetUser == null) {
            return;
        }
        // Uses the seat stored at construction: a seat from 0 to 8 asks to confirm cutting the
        // link, and any other value goes straight to holdMic.
        if (holdMicPosition > -1 && holdMicPosition <= 8) {
            showCutLinkDialog();
        } else {
            holdMic();
        }
    }

    private void showCutLinkDialog() {
        StringBuilder builder = new StringBuilder("您将挂断与");
        // When the target is the current account, the message uses a fixed label instead of the
        // target's nick.
        if (CurrentAccount.getInstance().getUid() == targetUser.id) {
            builder = builder.append("主播");
        } else {
            builder = builder.append(targetUser.nick);
        }
        builder.append("的连麦");
        ConfirmDialogs.showTwoButtonDialog(getContext(),
                ApplicationContextHolder.getResString(R.string.audio_cut_link_title),
                builder.toString(),
                ApplicationContextHolder.getResString(R.string.audio_cut_link_cancel),
                ApplicationContextHolder.getResString(R.string.audio_cut_link_cut),
                new InkeDialogTwoButton.OnButtonClickListener() {
                    @Override
                    public void onCancel(InkeDialogTwoButton dialog) {
                        dialog.dismiss();
                    }

                    @Override
                    public void onConfirm(InkeDialogTwoButton dialog) {
                        dialog.dismiss();
                        supportShouldUpRecreateTask opt = new supportShouldUpRecreateTask();
                        // Passes the target id, the mic room id and the seat stored at
                        // construction.
                        opt.INotificationSideChannel(targetUser.id, CurrentAudioRoom.getInstance().getMicRoomId(), holdMicPosition);
                        // The sheet closes only on confirm. Cancelling the cut-link dialog leaves
                        // the sheet open.
                        dismiss();
                    }
                });

    }

    private void holdMic() {
        supportShouldUpRecreateTask opt = new supportShouldUpRecreateTask();
        // Runs without confirmation, passing the target id, -1 and the mic room id, then closes
        // the sheet.
        opt.GiftWishUploadImageAdapter$GiftWishAddImageViewHolder(targetUser.id, -1, CurrentAudioRoom.getInstance().getMicRoomId());
        dismiss();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.dialog_roomuser_setting;
    }

    /**
     * Used as a method reference by the LiveData observer in loadRoomVipInfo.
     */
    public void onVipModelChanged(UserRoomVipModel roomVipModel) {
        updateVipText(roomVipModel);
    }
}
