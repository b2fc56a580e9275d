/*
 * Runs the top bar of a live room: the room name with a lock icon, the show id, the favorite, more
 * and back buttons, and an online-user count. setLiveModel fills the texts. setCreator records the
 * host and asks for the viewer's relation to the host, and the answer sets hasFollowed and the
 * RoomManager follow flag. While attached, the view listens to OnlineUserNumStore and the event
 * bus. Every count goes through setUserNum, which formats it, shows it and writes the raw number
 * back into the shared RoomUsersModel and RoomManager's current live.
 */
package com.quavatro.cyvozo.business.room.ui.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galleza.lovepiggy.JsonModelResponse;
import com.galleza.lovepiggy.UserFollowCallbacks;
import com.galleza.lovepiggy.DensityUtil;
import com.galleza.lovepiggy.DialogUtils;
import com.galleza.lovepiggy.EventBusHelper;
import com.galleza.lovepiggy.FollowEvent;
import com.galleza.lovepiggy.OnlineUserNum;
import com.galleza.lovepiggy.RetryHelper;
import com.galleza.lovepiggy.ScreenUtil;
import com.galleza.lovepiggy.ApiResponseListener;
import com.quavatro.cyvozo.R;
import com.quavatro.cyvozo.business.room.entity.live.LiveUsersResultModel;
import com.quavatro.cyvozo.business.room.model.manager.RoomManager;
import com.quavatro.cyvozo.business.room.onlineusernum.OnlineUserNumStore;
import com.quavatro.cyvozo.business.room.roomcrowdmvp.view.CrowdDialog;
import com.quavatro.cyvozo.business.room.ui.dialog.roomuserinfo.RoomUserInfoBaseDialog;
import com.quavatro.cyvozo.business.user.account.model.UserInfoCtrl;
import com.quavatro.cyvozo.business.user.entity.UserResultModel;
import com.quavatro.cyvozo.common.plugin.model.LiveModel;
import com.quavatro.cyvozo.common.plugin.model.UserModel;
import com.quavatro.cyvozo.common.widget.CustomBaseViewRelative;
import com.quavatro.cyvozo.mechanism.servicecenter.user.UserRelationModel;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import rx.Subscription;

public class RoomUsersView extends CustomBaseViewRelative {

    private TextView nameView;

    private TextView idView;

    private TextView roomUserNumView;

    private ImageView favoriteButton;

    private ImageView moreButton;

    private ImageButton backButton;

    private RoomUserInfoBaseDialog.UserActionListener privateChatListener;

    private LiveModel liveModel;

    /**
     * Passed to the crowd dialog as its city white-name set each time showCrowdDialog() opens it.
     */
    private Set<String> userIds = new HashSet();

    /**
     * Supplied by the owner through setRoomUsersModel(); loadUserInfo() writes its host without a
     * null check, so it must be set before setCreator() or before a user-info result arrives.
     */
    private RoomUsersModel roomUsersModel;

    private String liveId;

    /**
     * Stays 0 until a creator is loaded, and the FollowEvent handler matches events against it.
     */
    private int creatorId = 0;

    private LinearLayout roomLayout;

    // 是否关注过
    private boolean hasFollowed = false;

    /**
     * Receives the host's full user info and loads it with fetchDetail false, so a result that
     * still has no level does not start another request; failures are ignored.
     */
    private final ApiResponseListener<JsonModelResponse<UserResultModel>> userInfoCallback =
            new ApiResponseListener<JsonModelResponse<UserResultModel>>() {
                @Override
                public void onSuccess(JsonModelResponse<UserResultModel> result) {
                    onUserInfoResult(result);
                }

                @Override
                public void onFail(int code, String msg) {

                }

                public void onUserInfoResult(JsonModelResponse<UserResultModel> result) {
                    if (result != null && result.getModel() != null) {
                        UserResultModel access = result.getModel();
                        loadUserInfo(access.user, false);
                    }
                }


            };

    /**
     * Unsubscribe action returned by the online-user store, kept from attach until detach.
     */
    private Runnable removeListener = null;

    public RoomUsersView(Context context) {
        super(context);
    }

    public RoomUsersView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int getLayoutId() {
        return R.layout.room_users;
    }

    @Override
    public void initViews() {
        nameView = (TextView) findViewById(R.id.tv_name);
        idView = (TextView) findViewById(R.id.tv_id);
        favoriteButton = (ImageView) findViewById(R.id.img_favorite);
        moreButton = (ImageView) findViewById(R.id.img_more);
        backButton = (ImageButton) findViewById(R.id.btn_back);
        roomLayout = (LinearLayout) findViewById(R.id.ll_room);

        roomUserNumView = (TextView) findViewById(R.id.ll_notice_t);
    }

    /**
     * Shows nothing until a live model with a creator exists and a positive count has been stored;
     * a stored 0 is displayed as "1" but still blocks the dialog.
     */
    public void showCrowdDialog() {
        if (liveModel == null || liveModel.creator == null) {
            return;
        }
        if (roomUsersModel == null || roomUsersModel.userNum <= 0) {
            return;
        }
        final CrowdDialog dialog = new CrowdDialog(getContext(), liveId,false);
        dialog.setLocation(liveModel.creator.location);
        dialog.setCityWhiteNames(userIds);
        DialogUtils.show(dialog);
        crowdDialog = dialog;
    }

    /** The room's user list shown by showCrowdDialog(), kept to tell whether it is open. */
    private CrowdDialog crowdDialog;

    /** True while the room's user list is open. */
    public boolean isBusy() {
        return crowdDialog != null && crowdDialog.isShowing();
    }

    /** Shows the room's user count again from the online-user store. */
    public void refresh() {
        refreshUserNum();
    }

    /** The room's creator, as the room page keeps it for this view. */
    public static class CreatorHolder {
        public UserModel creator;
    }

    public void setMoreClick(OnClickListener onClickListener) {
        moreButton.setOnClickListener(onClickListener);
    }

    public void setBackClick(OnClickListener onClickListener) {
        backButton.setOnClickListener(onClickListener);
    }

    public void setFavoriteClick(OnClickListener onClickListener) {
        this.favoriteButton.setOnClickListener(onClickListener);
    }

    public void setRoomUserNum(OnClickListener onClickListener) {
        roomUserNumView.setOnClickListener(onClickListener);
    }

    public void setData(String liveId) {
        this.liveId = liveId;
        refreshUserNum();
    }

    public void setPrivateChatListener(RoomUserInfoBaseDialog.UserActionListener listener) {

        privateChatListener = listener;
    }

    public void setCreator(UserModel user) {
        loadUserInfo(user, true);
    }

    /**
     * Resets hasFollowed before the relation query so a previous host's state does not linger
     * until the answer arrives. The subscription goes into retryHelper so that detaching cancels
     * it.
     */
    private void loadUserInfo(UserModel user, boolean fetchDetail) {
        if (user == null) {
            return;
        }
        roomUsersModel.host = user;

        creatorId = user.id;

        // the user carries no level yet, so its full info is requested once
        if (user.level <= 0 && fetchDetail) {
            UserInfoCtrl.getUserInfo(this.userInfoCallback, creatorId).subscribeAndIgnore();
        }

        hasFollowed = false;
        Subscription call = UserInfoCtrl.getImpl().getUserRelation(new RelationCallback(this), user.id);
        retryHelper.add(call);
    }

     /**
      * Returns early when the new text equals the current text, which also skips the write-back of
      * the count below.
      */
     protected void setUserNum(int userNum) {
        if (roomUserNumView == null) {
            return;
        }
        String userNumString = formatUserNum(userNum);
        if (userNumString.equals(roomUserNumView.getText().toString())) {
            return;
        }

        // The capped value is drawn at 9sp instead of 11sp.
        if (userNumString.equals("9999万")) {
            roomUserNumView.setTextSize(TypedValue.COMPLEX_UNIT_SP,9);
        }else {
            roomUserNumView.setTextSize(TypedValue.COMPLEX_UNIT_SP,11);
        }
        roomUserNumView.setText(getContext().getString(R.string.room_user_num_fmt, userNumString));
        // formatUserNum() never returns an empty string, so in practice this leaves the count
        // visible.
        roomUserNumView.setVisibility(TextUtils.isEmpty(userNumString) ? GONE : VISIBLE);

        // The raw count is stored, not the displayed text, so RoomManager's current live sees 0
        // even when "1" is shown.
        if (roomUsersModel != null) {
            roomUsersModel.userNum = userNum;
        }
        if (RoomManager.ins().currentLive != null) {
            RoomManager.ins().currentLive.online_users = userNum;
        }

    }

    /**
     * Counts up to 0 show "1" and counts below 10000 show as is. Below 100000 the count is in
     * units of 10000 with one decimal: 12345 gives "1.2万". Below 100000000 it is rounded to whole
     * units: 123456 gives "12万". Anything larger is capped at "9999万". Locale.US keeps the decimal
     * separator a dot.
     */
    private String formatUserNum(int userNum) {
        if (userNum <= 0) {
            return "1";
        } else if (userNum < 10000) {
            return String.valueOf(userNum);
        } else if (userNum < 100000) {
            return String.format(Locale.US, "%.1f万", userNum * 1.0f / 10000);
        } else if (userNum < 100000000) {
            return (Math.round(userNum * 1.0f / 10000)) + "万";
        } else {
            return "9999万";
        }
    }

    /**
     * Shown as "1", because formatUserNum() maps 0 to that.
     */
    public void resetUserNum() {
        setUserNum(0);

    }

    /**
     * Takes one from the store's count before showing it: 5 shows 4, and 1 becomes 0, which shows
     * as "1". A null store state leaves the text as it is.
     */
    private void refreshUserNum() {
        OnlineUserNum onlineUserNum = OnlineUserNumStore.getStore().getState();
        if (onlineUserNum == null) {
            return;
        }
        int viewCount = onlineUserNum.num;
        if (viewCount > 0) {
            viewCount -= 1;
        }
        setUserNum(viewCount);
    }

    /**
     * Uses the reported total only when the response has no error code and carries a user list.
     */
    private final ApiResponseListener<JsonModelResponse<LiveUsersResultModel>> liveUsersCallback =
            new ApiResponseListener<JsonModelResponse<LiveUsersResultModel>>() {
                @Override
                public void onSuccess(JsonModelResponse<LiveUsersResultModel> result) {
                    onLiveUsersResult(result);
                }

                @Override
                public void onFail(int code, String msg) {

                }

                public void onLiveUsersResult(JsonModelResponse<LiveUsersResultModel> result) {
                    final LiveUsersResultModel liveUsers = result.getModel();
                    if (liveUsers != null && liveUsers.dm_error == 0) {
                        if (liveUsers.users != null) {
                            int userNum = liveUsers.total;
                            RoomUsersView.this.setUserNum(userNum);
                        }
                    }
                }
            };

    /**
     * Holds the relation requests so unregisterListeners() can cancel those still running.
     */
    RetryHelper retryHelper = new RetryHelper();


    /**
     * Holds the view through a SoftReference so a pending request does not keep it alive; if the
     * reference has been cleared, the answer is dropped.
     */
    static class RelationCallback implements UserFollowCallbacks.RelationResultCallback {
        private SoftReference<RoomUsersView> viewRef;

        RelationCallback(RoomUsersView view) {
            viewRef = new SoftReference(view);
        }

        @Override
        public void onRelationLoaded(UserRelationModel rs) {
            if (rs == null || rs.dm_error != 0) {
                return;
            }

            if (viewRef == null || viewRef.get() == null) {
                return;
            }

            final RoomUsersView view = viewRef.get();

            // The relation "null" or "befollow" counts as not following. Any value other than
            // "self" marks the host as followed, and "self" changes nothing.
            if ("null".equals(rs.relation) || "befollow".equals(rs.relation)) {
                notifyRelationBefollow(view);
            } else if (!"self".equals(rs.relation)) {
                view.hasFollowed = true;
                RoomManager.ins().hasFollowedHost = true;
            }
        }

        @Override
        public void onRelationFailed(int code, String msg) {

        }

    }

    private static void notifyRelationBefollow(RoomUsersView view) {
        view.onRelationBefollow();
    }

    private void onRelationBefollow() {
    }

    /**
     * The model must not be null; its fields are read right away.
     */
    public void setLiveModel(LiveModel liveModel) {
        this.liveModel = liveModel;

        nameView.setText(liveModel.name);
        idView.setText(getContext().getString(R.string.room_user_id_fmt, liveModel.show_id));

        if (liveModel.isLock) {
            // setCompoundDrawables draws with the drawable's bounds, so they are set to its
            // intrinsic size first.
            Drawable drawable = getResources().getDrawable(R.drawable.icon_lock_room);
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            nameView.setCompoundDrawables(null, null, drawable, null);
        } else {
            nameView.setCompoundDrawables(null, null, null, null);
        }

        if (ScreenUtil.isLandscape()) {
            // INVISIBLE keeps the button's space in the row while landscape hides it.
            favoriteButton.setVisibility(INVISIBLE);
        } else {
            favoriteButton.setVisibility(VISIBLE);
            if (liveModel.isFavorite) {
                favoriteButton.setImageResource(R.drawable.room_users_favorite_checked);
            } else {
                favoriteButton.setImageResource(R.drawable.room_users_favorite);
            }
        }

        setUserNum(liveModel.online_users);
        updateLayoutMargin(liveModel.mode);
    }

    /**
     * Ignored until setLiveModel() has run, and copies only the name into the held model.
     */
    public void setRoomName(LiveModel liveModel) {
        if (this.liveModel == null) {
            return;
        }
        this.liveModel.name = liveModel.name;
        nameView.setText(liveModel.name);
    }

    /**
     * The mode only moves the layout and is not written into the held model.
     */
    public void setRoomMode(int mode) {
        if (liveModel == null) {
            return;
        }
        updateLayoutMargin(mode);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        registerListeners();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Drops any touch delegate on the count view when the view leaves the window.
        if (roomUserNumView != null && roomUserNumView.getTouchDelegate() != null){
            roomUserNumView.setTouchDelegate(null);
        }
        unregisterListeners();
    }

    public void registerListeners() {
        // The registration check keeps repeated attaches from registering twice.
        if (!EventBusHelper.getInstance().isRegistered(this)) {
            EventBusHelper.getInstance().register(this);
        }
        removeListener = OnlineUserNumStore.getStore().subscribe(() -> refreshUserNum());
    }

    /**
     * Clears removeListener after running it, so a second call does not unsubscribe again.
     */
    public void unregisterListeners() {
        if (EventBusHelper.getInstance().isRegistered(this)) {
            EventBusHelper.getInstance().unregister(this);
        }
        if (removeListener != null) {
            removeListener.run();
            removeListener = null;
        }
        if(retryHelper.isRunning()){
            retryHelper.cancel();
        }
    }

    /**
     * Mode 2 gives the room block a 40dp left margin; every other mode gives 0.
     */
    private void updateLayoutMargin(int liveMode) {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) roomLayout.getLayoutParams();
        if (liveMode != 2) {
            params.leftMargin = DensityUtil.dp(getContext(), 0.0F);
        } else {
            params.leftMargin = DensityUtil.dp(getContext(), 40.0F);
        }
        roomLayout.setLayoutParams(params);
    }

    /**
     * Delivered through the event bus once registerListeners() has run. Only events for the
     * current creator are handled. The RoomManager flag follows the event both ways, but
     * hasFollowed is not changed here.
     */
    public void onEventMainThread(FollowEvent event) {
        if (event == null) {
            return;
        }
        UserModel user = event.getUser();
        if (user == null) {
            return;
        }
        if (user.id != creatorId) {
            return;
        }
        if (event.isFollowed()) {
            setFollowGone();
        }
        RoomManager.ins().hasFollowedHost = event.isFollowed();

    }

    /**
     * Shared holder owned by the room page; this view writes host and userNum into it.
     */
    public static class RoomUsersModel {
        public UserModel host;

        public int userNum = 0;

        List<UserModel> users = new ArrayList<>();
    }

    public boolean isHasFollowed() {
        return hasFollowed;
    }

    public void setRoomUsersModel(RoomUsersModel roomUsersModel) {
        this.roomUsersModel = roomUsersModel;
    }

    /**
     * Empties the shared user list in place, so other holders of the model see it cleared.
     */
    public void clearUsers() {
        if (roomUsersModel != null && roomUsersModel.users != null) {
            roomUsersModel.users.clear();
        }
    }

    public void resetFollowState() {
    }

    public void setFollowGone() {
    }
}
