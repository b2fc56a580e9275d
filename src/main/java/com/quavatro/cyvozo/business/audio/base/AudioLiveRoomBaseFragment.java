/*
 * Sets up and runs an audio live-room screen. On creation it builds the three share targets and
 * inflates the subclass layout. Once the activity exists, it restores a parcelled live model if
 * there is one and, if a model is then present, enters the room: it marks the in-room state, wires
 * the views and hides the loading overlay. While resumed, the two commercial delegates are set up
 * for the current live id and resumed; they are paused in onPause and released in onDestroy or
 * cleanup. Incoming live models are merged and published to RoomManager before subclasses hear of
 * them, and public messages go either to the chatter view or to the event bus.
 */
package com.quavatro.cyvozo.business.audio.base;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import com.facebook.drawee.view.SimpleDraweeView;
import com.galleza.lovepiggy.LiveCommandSender;
import com.galleza.lovepiggy.QqShareTarget;
import com.galleza.lovepiggy.WechatShareTarget;
import com.galleza.lovepiggy.QqZoneShareTarget;
import com.galleza.lovepiggy.StringUtils;
import com.galleza.lovepiggy.RoomListenerManager;
import com.galleza.lovepiggy.LoginManager;
import com.galleza.lovepiggy.ClubPermissionManager;
import com.galleza.lovepiggy.RoomWindowState;
import com.galleza.lovepiggy.ResourceHelper;
import com.galleza.lovepiggy.Toasts;
import com.galleza.lovepiggy.GiftWallControl;
import com.galleza.lovepiggy.MessageDispatcher;
import com.galleza.lovepiggy.DelegateRequest;
import com.galleza.lovepiggy.EventCenter;
import com.galleza.lovepiggy.LoginService;
import com.galleza.lovepiggy.BlockedUsers;
import com.galleza.lovepiggy.DelegateRoomType;
import com.galleza.lovepiggy.PublicMessageEvent;
import com.galleza.lovepiggy.RoomSwitches;
import com.galleza.lovepiggy.ServiceRegistry;
import com.galleza.lovepiggy.UserInfoClickEvent;
import com.galleza.lovepiggy.DialogHelper;
import com.cyvozo.gift.delegate.CommercialDelegate;
import com.quavatro.cyvozo.R;
import com.quavatro.cyvozo.business.audio.base.ui.AudioRoomBaseBottomView;
import com.quavatro.cyvozo.business.audio.base.ui.AudioRoomChatView;
import com.quavatro.cyvozo.business.audio.seat.AudioSeatLinkLayout;
import com.quavatro.cyvozo.business.audio.welfare.WelfareRainView;
import com.quavatro.cyvozo.business.room.entity.PublicMessage;
import com.quavatro.cyvozo.business.room.entity.roomparam.LiveParcelableParam;
import com.quavatro.cyvozo.business.room.model.manager.RoomManager;
import com.quavatro.cyvozo.business.room.pk.view.AudioPkAnimView;
import com.quavatro.cyvozo.business.room.pk.view.AudioPkPanelView;
import com.quavatro.cyvozo.business.room.ui.dialog.roomuserinfo.MyRoomUserInfoDialog;
import com.quavatro.cyvozo.business.room.ui.dialog.roomuserinfo.RoomUserInfoBaseDialog;
import com.quavatro.cyvozo.business.room.ui.dialog.roomuserinfo.RoomUserInfoDialog;
import com.quavatro.cyvozo.business.room.ui.view.RoomUsersView;
import com.quavatro.cyvozo.common.plugin.model.LiveModel;
import com.quavatro.cyvozo.common.plugin.model.UserModel;
import com.quavatro.cyvozo.common.widget.base.CyvoZoBaseActivity;
import com.quavatro.cyvozo.common.widget.base.CyvoZoBaseFragment;
import com.quavatro.cyvozo.mechanism.chatter.RoomChatterView;
import com.quavatro.cyvozo.mechanism.network.Network;
import com.quavatro.cyvozo.mechanism.route.DMGT;
import com.quavatro.cyvozo.mechanism.track.codegen.TrackMessEnter;
import com.quavatro.cyvozo.room.msg.ui.view.RoomMsgContentView;
import com.quavatro.cyvozo.tracker.Trackers;
import com.opensource.svgaplayer.SVGAImageView;

import java.lang.ref.WeakReference;

/**
 * Subclasses supply the layout, the room type and the reaction to a loaded live model. The three
 * listener interfaces connect the fragment to room events, view clicks and actions from the user
 * info dialog.
 */
public abstract class AudioLiveRoomBaseFragment extends CyvoZoBaseFragment implements RoomListenerManager.Listener,
        View.OnClickListener, RoomUserInfoBaseDialog.UserActionListener {
    protected SimpleDraweeView roomBgView;
    protected SVGAImageView roomBgDyView;
    private View loadingLayout;
    public CommercialDelegate fullScreenDelegate;
    public CommercialDelegate secondDelegate;
    public CyvoZoBaseActivity activity;
    public WechatShareTarget wechatTarget = null;
    protected QqShareTarget qqTarget = null;
    protected QqZoneShareTarget qqZoneTarget = null;
    public ImageView imageView;
    public RoomUsersView usersView;
    public RoomChatterView chatterView;
    protected RelativeLayout interactEnterView;
    public ViewGroup roomView;
    /**
     * Reset to zero on each enterRoom, then overwritten by type 33 public messages whose msgFrom
     * is "share".
     */
    public int shareCount;
    public LiveModel liveModel = null;
    public RoomMsgContentView msgContentView;
    /**
     * Its creator is replaced on every updateLiveModel, so whatever reads this holder sees the
     * latest creator.
     */
    public RoomUsersView.CreatorHolder creatorHolder = new RoomUsersView.CreatorHolder();
    protected int mediaCallbackFlag;

    public GiftWallControl giftWall;
    protected UserModel creatorUser = null;

    public AudioRoomBaseBottomView bottomView;
    public AudioSeatLinkLayout seatLayout;
    public AudioRoomChatView chatView;
    public WelfareRainView welfareRainView;
    public AudioPkPanelView pkPanelView;
    public AudioPkAnimView pkAnimView;
    /**
     * When non-empty, updateLiveModel writes it over the image of an incoming model that carries
     * its own image.
     */
    protected String cachedImage = "";
    public View rootView;

    public Handler handler = new WeakHandler(this);

    /**
     * Holds the fragment only through a weak reference, so queued messages do not keep a destroyed
     * fragment reachable. A message that arrives after the fragment has been collected is dropped
     * before the default handling.
     */
    static class WeakHandler extends Handler {
        private WeakReference<AudioLiveRoomBaseFragment> fragmentRef;

        WeakHandler(AudioLiveRoomBaseFragment aLiveRoomBaseFragment) {
            fragmentRef = new WeakReference<AudioLiveRoomBaseFragment>(aLiveRoomBaseFragment);
        }

        @Override
        public void handleMessage(Message msg) {
            if (fragmentRef == null || fragmentRef.get() == null) {
                return;
            }

            super.handleMessage(msg);
        }

    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The cast requires the host to be an AudioRoomBaseActivity; the same activity is later
        // used for finishing, hiding the keyboard and opening chat dialogs.
        initShareTargets((AudioRoomBaseActivity) getActivity());
    }

    private void initShareTargets(AudioRoomBaseActivity activity) {
        this.activity = activity;
        wechatTarget = new WechatShareTarget(this);
        qqTarget = new QqShareTarget(this);
        qqZoneTarget = new QqZoneShareTarget(this);
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is kept in rootView because initViews looks up every child through it;
        // inflating with no parent means container plays no part in the layout params.
        rootView = inflater.inflate(getLayoutResId(), null);
        return rootView;
    }

    /**
     * Read once per onCreateView; initViews looks up activity_link and loading_layout in this
     * layout without a null check.
     */
    protected abstract int getLayoutResId();

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Only a recreated fragment reads the parcelled "live_info". Otherwise the room is entered
        // only if liveModel was assigned before this point.
        if (savedInstanceState != null) {
            LiveParcelableParam param = savedInstanceState.getParcelable("live_info");
            if (param != null) {
                liveModel = param.toLiveModel();
            }
        }

        if (liveModel != null) {
            // The entry source and its uid come from the RoomManager singleton, not from the
            // bundle.
            enterRoom(liveModel, RoomManager.ins().from.getValue(), RoomManager.ins().fromUid);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    /**
     * 进入房间
     */
    protected void enterRoom(LiveModel liveModel, String from, int fromUid) {
        // Order matters: the model is stored and the in-room flag is set before initViews runs,
        // and hideLoading needs loadingLayout, which initViews assigns as its last step.
        this.liveModel = liveModel;

        setInRoomState();
        this.shareCount = 0;

        // A 2g network only shows a warning toast; entry still continues.
        if ("2g".equals(Network.getNetworkType(ResourceHelper.getContext()))) {
            Toasts.show(ResourceHelper.getString(R.string.room_live_net_2g));
        }

        // An OutOfMemoryError while building views is printed and swallowed, and hideLoading is
        // then skipped, so the loading overlay stays as it was.
        try {
            this.initViews();
            this.hideLoading();
        } catch (OutOfMemoryError error) {
            error.printStackTrace();
        }
    }

    protected abstract String getRoomType();

    protected void setInRoomState() {
        RoomManager.ins().setInRoom();
    }

    public void showLoading() {
        this.loadingLayout.setVisibility(View.VISIBLE);
    }

    public void hideLoading() {
        this.loadingLayout.setVisibility(View.GONE);
    }

    /**
     * 初始化
     */
    protected void initViews() {
        // Without a host activity no view is wired and loadingLayout stays unassigned.
        if (getActivity() == null)
            return;

        // interactEnterView may be absent from a subclass layout, so it is null-checked before the
        // click listener is attached.
        interactEnterView = (RelativeLayout) this.rootView.findViewById(R.id.interactEnterView);
        if (interactEnterView != null) {
            interactEnterView.setOnClickListener(this);
        }
        this.rootView.findViewById(R.id.activity_link).setOnClickListener(this);
        roomView = (ViewGroup) this.rootView.findViewById(R.id.room_view);
        roomBgView = (SimpleDraweeView) this.rootView.findViewById(R.id.room_bg_view);
        roomBgDyView = (SVGAImageView) this.rootView.findViewById(R.id.room_bg_dy_view);
        // Only the full-screen delegate comes from the layout; this class sets secondDelegate to
        // nothing but null, so it stays null unless a subclass assigns it.
        fullScreenDelegate = (CommercialDelegate) this.rootView.findViewById(R.id.full_screen_commercial_delegate);
        if (roomView != null) {
            // Keeping the screen on applies only while roomView is attached and visible.
            roomView.setDrawingCacheEnabled(true);
            roomView.setOnClickListener(this);
            roomView.setKeepScreenOn(true);
        }
        loadingLayout = this.rootView.findViewById(R.id.loading_layout);
    }

    protected void onRoomEntered() {

    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume reruns setup for the current live id. Any running task of the delegate is
        // stopped, the configured delegate is loaded, and then the field delegate is resumed. With
        // no live model, neither delegate is resumed.
        if (this.liveModel != null) {
            if (this.fullScreenDelegate != null) {
                DelegateRequest delegateRequest = new DelegateRequest();
                delegateRequest.setLiveId(liveModel.id);
                CommercialDelegate delegate = this.fullScreenDelegateFor(delegateRequest, liveModel);
                if (delegate != null) {
                    delegate.load();
                }

                this.fullScreenDelegate.resume();
            }

            if (this.secondDelegate != null) {
                DelegateRequest delegateRequest = new DelegateRequest();
                delegateRequest.setLiveId(liveModel.id);
                CommercialDelegate delegate2 = this.secondDelegateFor(delegateRequest, this.liveModel);
                if (delegate2 != null) {
                    delegate2.load();
                }
                this.secondDelegate.resume();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        if (this.fullScreenDelegate != null) {
            this.fullScreenDelegate.pause();
        }
        if (this.secondDelegate != null) {
            this.secondDelegate.pause();
        }

    }

    /**
     * 显示用户信息弹窗
     */
    private void showUserInfoDialog(final UserModel user, boolean isCreator) {
        if (user == null) {
            return;
        }
        if (this.getActivity() == null)
            return;

        // The dialog class follows RoomManager.isCreator(), the viewer's role, rather than the
        // isCreator argument.
        RoomUserInfoBaseDialog dialog = RoomManager.isCreator() ? new MyRoomUserInfoDialog(getActivity()) : new RoomUserInfoDialog(getActivity());
        String liveTp = "";
        if (this.liveModel != null) {
            liveTp = this.liveModel.live_type;
        }
        // The user is attached only when a live model exists, always with the flag true and no
        // extra data.
        if (this.liveModel != null)
            dialog.setUser(user, true, null, liveTp);

        // chatView receives the dialog's user actions when it exists; otherwise no action listener
        // is set here.
        if (chatView != null) {
            dialog.setActionListener(chatView);
        }
        /** 显示 */
        DialogHelper.show(dialog);
        // Once the dialog is shown, the dialog object itself is sent through MessageDispatcher
        // under code 3036 with zero arguments.
        MessageDispatcher.getInstance().send(3036, 0, 0, dialog);

    }

    @Override
    public void onDestroy() {
        // Both delegates are released and set to null, so a later onResume or onLiveInfoChanged
        // skips them; the shared RoomListenerManager is cleared as well.
        super.onDestroy();

        if (fullScreenDelegate != null) {
            this.fullScreenDelegate.release();
        }
        fullScreenDelegate = null;
        if (secondDelegate != null) {
            this.secondDelegate.release();
        }
        secondDelegate = null;

        RoomListenerManager.getInstance().clear();

        if (this.giftWall != null) {
            giftWall.onDestroy();
            giftWall = null;
        }
        // The seat layout is detached from the live model and the union listener before the
        // reference is dropped.
        if (this.seatLayout != null) {
            this.seatLayout.setLiveModel(null);
            this.seatLayout.setUnionContainerListener(null);
        }
        this.seatLayout = null;
        updateChatterMode();
    }

    protected void onReleaseExtra() {
    }

    public void exitRoom() {
        if (this.roomView != null) {
            // The keyboard is hidden with roomView's window token before cleanup, while the view
            // is still attached.
            hideSoftInput(activity, roomView.getWindowToken());
        }

        // Cleanup runs before finishing, so room state is reset even if the activity is already
        // finishing.
        this.cleanup();

        this.finishActivity();
    }

    /**
     * 退出房间
     */
    public void cleanup() {
        // 释放监听
        this.releaseResources();
        // In cleanup, delegates and listeners are released first, then the leave command is sent,
        // then the gift wall is torn down and the shared switches and club permissions are reset;
        // the onCleanup hook runs last.
        LiveCommandSender.leaveRoom();

        if (this.giftWall != null) {
            // The gift wall is torn down here but its reference is kept; only onDestroy sets
            // giftWall to null.
            giftWall.onDestroy();
        }
        updateChatterMode();
        ClubPermissionManager.clear();
        RoomSwitches.getInstance().setShowing(false);
        RoomSwitches.getInstance().setPending(false);
        onCleanup();
    }

    /**
     * Hook for subclasses, run at the very end of cleanup after the shared room state has been
     * reset.
     */
    public void onCleanup() {

    }

    protected void updateChatterMode() {
        // Public mode is on only when live_type equals "public" exactly; TextUtils.equals gives
        // false for a null type.
        if (this.chatterView != null)
            this.chatterView.setPublicMode(TextUtils.equals(liveModel.live_type, "public"));
    }

    /**
     * 释放的时候调用， 各delegate的释放方法
     */
    protected void releaseResources() {
        // Releases the delegates without setting the fields to null, unlike onDestroy.
        releaseDelegates();

        RoomListenerManager.getInstance().clear();
    }

    private void finishActivity() {
        // Skips a missing or already finishing activity, so finish is not requested twice.
        if (this.activity == null) {
            return;
        }
        if (this.activity.isFinishing()) {
            return;
        }
        this.activity.finish();
    }


    public void openGiftWall() {
        // A gift ban returns with a toast before any view changes. Otherwise the bottom bar slides
        // away and the chatter is made INVISIBLE, keeping its space, before the wall shows.
        // bottomView, chatterView and giftWall are used here without null checks.
        if (RoomManager.ins().isForbidGift) {
            Toasts.show(ResourceHelper.getString(R.string.room_live_forbidgift));
            return;
        }
        bottomView.slideDown();
        chatterView.setVisibility(View.INVISIBLE);
        this.giftWall.showGiftWall();
    }

    /**
     * 礼物墙隐藏
     */
    public void dismissGiftWall() {
        // Passes true to dismissGiftWall; a null gift wall is ignored.
        if (this.giftWall != null)
            this.giftWall.dismissGiftWall(true);
    }

    protected boolean isGiftWallShowing() {
        // Reports false when no gift wall exists.
        if (this.giftWall == null)
            return false;

        return this.giftWall.isShowing();
    }


    protected void updateLiveModel(LiveModel liveModel) {
        if (liveModel == null)
            return;

        // The lock and favourite flags are carried over from the old model, because the incoming
        // model replaces it as a whole. Example: the old model has isLock true and the new one
        // arrives with false; the stored model ends with true.
        if (this.liveModel != null) {
            liveModel.isLock = this.liveModel.isLock;
            liveModel.isFavorite = this.liveModel.isFavorite;
        }

        this.liveModel = liveModel;
        this.creatorUser = this.liveModel.creator;

        this.creatorHolder.creator = this.creatorUser;
        // The merged model and its creator are published to RoomManager and roominfoGetted is set
        // before the subclass hook runs.
        RoomManager.ins().currentLive = this.liveModel;
        RoomManager.ins().creator = this.creatorUser;
        RoomManager.ins().roominfoGetted = true;
        // cachedImage replaces the incoming image only when both are non-empty; a model with an
        // empty image keeps it empty.
        if (!TextUtils.isEmpty(this.cachedImage) && !TextUtils.isEmpty(liveModel.image)) {
            if (this.liveModel != null) {
                this.liveModel.image = this.cachedImage;
            }
        }
        onLiveModelLoaded(this.liveModel);
    }

    /**
     * Called at the end of updateLiveModel, with the merged model already stored in the field and
     * in RoomManager.
     */
    protected abstract void onLiveModelLoaded(LiveModel liveModel);

    /**
     * 处理公聊信息
     */
    protected void handlePublicMessage(PublicMessage pmsg) {
        if (pmsg == null) {
            return;
        }
        if (pmsg.type == 33 && !StringUtils.isEmpty(pmsg.msgFrom) && "share".equals(pmsg.msgFrom)) {
            this.shareCount = pmsg.mMsgFromShareCount;
        }
        // A type 15 message is dropped while the users view is busy, or when the creator's nick is
        // blocked.
        if (pmsg.type == 15) {
            if (this.usersView != null && this.usersView.isBusy())
                return;

            if (this.liveModel != null && this.liveModel.creator != null) {
                if (BlockedUsers.isBlocked(this.liveModel.creator.nick))
                    return;
            }
        }
        // Messages go to chatterView when it exists; otherwise they are posted as a
        // PublicMessageEvent unless the room window is hidden, in which case they are dropped.
        if (this.chatterView != null)
            this.chatterView.onNewMessage(pmsg);
        else if (!RoomWindowState.getInstance().isHidden()) {
            EventCenter.getDefault().post(new PublicMessageEvent(pmsg));
        }
    }

    public void onEventMainThread(UserInfoClickEvent event) {
        if (event == null) {
            return;
        }

        // A logged-out user is sent to login with the source "LIVE_ROOM" instead of seeing the
        // dialog; the ResourceHelper context is used when the fragment has no context.
        if (!LoginManager.getInstance().isLoggedIn()) {
            Context context = this.getContext();
            if (context == null) {
                context = ResourceHelper.getContext();
            }
            ServiceRegistry.get(LoginService.class).startLogin(context, "LIVE_ROOM");
            return;
        }
        this.showUserInfoDialog(event.user, event.isCreator);
    }

    public LiveModel getLiveModel() {
        return liveModel;
    }

    /**
     * Replies started from the user info dialog are ignored at this level.
     */
    @Override
    public void onReply(UserModel model) {

    }

    /**
     * Does the same setup as onResume, but with the passed model rather than the field, and also
     * gives each delegate the creator and the logged-in uid.
     */
    public void onLiveInfoChanged(LiveModel liveModel) {
        if (liveModel == null) {
            return;
        }
        if (this.usersView != null) {
            this.usersView.refresh();
        }
        if (this.fullScreenDelegate != null) {
            DelegateRequest delegateRequest = new DelegateRequest();
            delegateRequest.setLiveId(liveModel.id);
            CommercialDelegate delegate = this.fullScreenDelegateFor(delegateRequest, liveModel);
            if (delegate != null) {
                delegate.load();
            }
            this.fullScreenDelegate.resume();
            this.fullScreenDelegate.setCreator(liveModel.creator, LoginManager.getInstance().getUid());
        }
        if (this.secondDelegate != null) {
            DelegateRequest delegateRequest = new DelegateRequest();
            delegateRequest.setLiveId(liveModel.id);
            CommercialDelegate delegate2 = this.secondDelegateFor(delegateRequest, liveModel);
            if (delegate2 != null) {
                delegate2.load();
            }
            this.secondDelegate.resume();
            this.secondDelegate.setCreator(liveModel.creator, LoginManager.getInstance().getUid());
        }
    }

    @Override
    public void onPrivateChat(UserModel user) {
        if (user == null) {
            return;
        }

        // A tracking event with the target uid and the entry point "live_user_card" is sent before
        // the chat dialog opens.
        TrackMessEnter enter = new TrackMessEnter();
        enter.obj_uid = String.valueOf(user.id);
        enter.enter = "live_user_card";
        Trackers.getInstance().sendTrackData(enter);

        // The last argument is "live" for AudioRoomBaseFragment instances and "record" for every
        // other subclass.
        if (this instanceof AudioRoomBaseFragment) {
            DMGT.showChatDialog(activity, user, 1, false, "", "mess", "live");
        } else {
            DMGT.showChatDialog(activity, user, 1, false, "", "mess", "record");
        }
    }

    /**
     * 释放所有商业化
     */
    private void releaseDelegates() {
        if (this.fullScreenDelegate != null) {
            this.fullScreenDelegate.release();
        }

        if (this.secondDelegate != null) {
            this.secondDelegate.release();
        }

    }


    /**
     * 全屏商业化
     */
    public CommercialDelegate fullScreenDelegateFor(DelegateRequest delegateRequest, LiveModel liveModel) {
        // Returns null only when there is no full-screen delegate. Otherwise any running task is
        // stopped before setup reconfigures the delegate, and the chain ends with
        // addSecondaryView.
        if (this.fullScreenDelegate == null) {
            return null;
        }
        if (this.fullScreenDelegate.getCurrentTask() != null) {
            this.fullScreenDelegate.getCurrentTask().stop();
        }
        // Multi rooms with the new UI take precedence over plain multi rooms; every other room
        // uses the default type. liveModel must be non-null. This delegate holds only the
        // full-screen player; the second delegate holds the event and combo views.
        CommercialDelegate delegate = this.fullScreenDelegate.setup(delegateRequest, liveModel.id, liveModel.creator, LoginManager.getInstance().getUid(),
                liveModel.isMultiWithNewUi() ? DelegateRoomType.MULTI_NEW_UI : (liveModel.isMultiLive() ? DelegateRoomType.MULTI : DelegateRoomType.DEFAULT)).addSecondaryView();

        return delegate;
    }

    /**
     * 第二个商业化
     */
    public CommercialDelegate secondDelegateFor(DelegateRequest delegateRequest, LiveModel liveModel) {
        // Stops any running task, then sets up with the MULTI room type whatever the model is, and
        // applies style option 4 through the options builder.
        if (this.secondDelegate == null) {
            return null;
        }
        if (this.secondDelegate.getCurrentTask() != null) {
            this.secondDelegate.getCurrentTask().stop();
        }
        CommercialDelegate delegate = this.secondDelegate.setup(delegateRequest, liveModel.id, liveModel.creator, LoginManager.getInstance().getUid(), DelegateRoomType.MULTI)
                .options().setStyle(4).apply();
        return delegate;
    }

    /**
     * Room state changes are ignored at this level.
     */
    @Override
    public void onStateChanged() {

    }

}
