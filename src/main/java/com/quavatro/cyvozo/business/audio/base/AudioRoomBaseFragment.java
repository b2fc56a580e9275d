/*
 * Base screen logic for an audio live room, built on AudioLiveRoomBaseFragment. enterRoom resets
 * audio settings, loads room info, announces the entry and subscribes this fragment to AppEventBus
 * and to numbered MessageDispatcher ids; onDestroy and onLeaveRoom remove those subscriptions
 * again. Bus events and dispatcher messages update the room name, background, notices and
 * treasure-box animation. Logout, session and kick messages mute audio and end in exitRoom, at
 * once while paused or through a blocking dialog otherwise. Subclasses supply the treasure-box
 * animation and the reconnect and room-ready steps, and can refuse leaving through canLeaveRoom.
 */
package com.quavatro.cyvozo.business.audio.base;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProviders;

import com.facebook.imagepipeline.request.ImageRequest;
import com.galleza.lovepiggy.AppEventBus;
import com.galleza.lovepiggy.AppGlobals;
import com.galleza.lovepiggy.AudioRoomSettings;
import com.galleza.lovepiggy.DialogHelper;
import com.galleza.lovepiggy.DialogUtils;
import com.galleza.lovepiggy.FrescoHelper;
import com.galleza.lovepiggy.getHistorySize;
import com.galleza.lovepiggy.RoomBgEvent;
import com.galleza.lovepiggy.KickOutDialogHelper;
import com.galleza.lovepiggy.KickPersonEvent;
import com.galleza.lovepiggy.LeaveRoomTracker;
import com.galleza.lovepiggy.LiveCommandSender;
import com.galleza.lovepiggy.CurrentLiveHolder;
import com.galleza.lovepiggy.LiveInfoLoader;
import com.galleza.lovepiggy.LiveAudioManager;
import com.galleza.lovepiggy.LoginManager;
import com.galleza.lovepiggy.LoginService;
import com.galleza.lovepiggy.LogoutEvent;
import com.galleza.lovepiggy.MessageDispatcher;
import com.galleza.lovepiggy.MessageHandler;
import com.galleza.lovepiggy.ResultCallback;
import com.galleza.lovepiggy.RoomBgChangedEvent;
import com.galleza.lovepiggy.RoomDialogState;
import com.galleza.lovepiggy.MicLinkState;
import com.galleza.lovepiggy.EventBusWrapper;
import com.galleza.lovepiggy.RoomEnterHelper;
import com.galleza.lovepiggy.RoomEnterTracker;
import com.galleza.lovepiggy.RoomMessageManager;
import com.galleza.lovepiggy.RoomNameEvent;
import com.galleza.lovepiggy.RoomNameUpdateEvent;
import com.galleza.lovepiggy.RoomNoticeEvent;
import com.galleza.lovepiggy.ServiceRegistry;
import com.galleza.lovepiggy.SvgaCacheManager;
import com.galleza.lovepiggy.ToastHelper;
import com.galleza.lovepiggy.TreasureBoxEvent;
import com.galleza.lovepiggy.UserStatusEvent;
import com.quavatro.cyvozo.business.audio.club.event.ClubQuitMicEvent;
import com.quavatro.cyvozo.R;
import com.quavatro.cyvozo.base.ui.dialog.InkeDialogCountDownOneButton;
import com.quavatro.cyvozo.base.ui.dialog.InkeDialogOneButton;
import com.quavatro.cyvozo.business.audio.base.ui.AudioRoomChatView;
import com.quavatro.cyvozo.business.room.entity.PublicMessage;
import com.quavatro.cyvozo.business.room.entity.RoomLiveNotice;
import com.quavatro.cyvozo.business.room.entity.live.LiveResultModel;
import com.quavatro.cyvozo.business.room.model.manager.RoomManager;
import com.quavatro.cyvozo.business.room.ui.dialog.KickPersonDialog;
import com.quavatro.cyvozo.business.room.ui.view.RoomNoticeView;
import com.quavatro.cyvozo.business.room.viewmodel.RoomVipViewModel;
import com.quavatro.cyvozo.common.plugin.model.LiveModel;
import com.quavatro.cyvozo.common.plugin.model.RoomBgInfo;
import com.quavatro.cyvozo.common.widget.base.CyvoZoBaseActivity;
import com.quavatro.cyvozo.logger.IKLog;
import com.quavatro.cyvozo.mechanism.chatter.RoomChatterViewAdapter;
import com.quavatro.cyvozo.mechanism.network.Network;
import com.opensource.svgaplayer.SVGAVideoEntity;

import org.json.JSONObject;

public abstract class AudioRoomBaseFragment extends AudioLiveRoomBaseFragment implements RoomMessageManager.Listener, RoomChatterViewAdapter.MessageClickListener, KickPersonDialog.LeaveListener {

    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

    }


    /**
     * Receives type 1 and type 2 notices from onEventMainThread(RoomNoticeEvent); while it is
     * null, every notice is dropped.
     */
    public RoomNoticeView roomNoticeView;
    /**
     * Set by showChatInput and cleared by hideChatInput, so it tracks whether the chat input
     * container is shown.
     */
    public boolean chatVisible = false;
    /**
     * When true, onEventMainThread(RoomNoticeEvent) ignores every notice, whatever its type.
     */
    public boolean roomNoticeBlocked = false;

    /**
     * Created lazily by loadRoomInfo or checkNetwork and then reused by both, so every room-info
     * fetch reports to liveResultCallback.
     */
    private LiveInfoLoader roomInfoLoader = null;

    /**
     * URL of the background picture applied last; updateRoomBg skips a background with the same
     * URL, and svgaLoadCallback compares against it to drop animations that finished loading after
     * the background changed.
     */
    private String bgPicUrl = "";

    private RoomVipViewModel vipViewModel;
    /**
     * Set in onPause and cleared in onResume; the logout, session and kick paths read it and,
     * while paused, exit or log out directly instead of showing a dialog.
     */
    private boolean isPaused = false;

    /**
     * Entry time in milliseconds, written by enterRoom; leaveRoom reports a stay of zero seconds
     * when it is still zero.
     */
    protected long startTimeMillis;


    /**
     * Receives the result of roomInfoLoader and passes the fresh live record to updateLiveModel,
     * replacing the model loadRoomInfo applied first.
     */
    private ResultCallback<LiveResultModel> liveResultCallback = new ResultCallback<LiveResultModel>() {
        @Override
        public void onResult(LiveResultModel object) {
            updateLiveModel(object.live);
        }
    };

    //软键盘显示回调.
    private ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        // Remembers that the keyboard was seen open, so the chat input is hidden only when the
        // keyboard closes, not on every layout pass.
        private boolean keyboardShown = false;

        @Override
        public void onGlobalLayout() {
            Rect rect = new Rect();
            AudioRoomBaseFragment.this.rootView.getWindowVisibleDisplayFrame(rect);
            int rootHeight = AudioRoomBaseFragment.this.rootView.getRootView().getHeight();
            // A gap above 200 px between the root view's height and the bottom of the visible
            // frame counts as an open keyboard; with a root of 2000 and a visible bottom of 1200
            // the gap is 800, so keyboardShown becomes true.
            if(rootHeight - rect.bottom > 200) {
                this.keyboardShown = true;
            } else if(this.keyboardShown) {
                AudioRoomBaseFragment.this.hideChatInput();
                AudioRoomBaseFragment.this.chatView.resetTargetIfEmpty();
                this.keyboardShown = false;
            }

        }
    };

    //被踢回调.
    private MessageHandler kickedOutHandler = new MessageHandler() {
        @Override
        public void handleMessage(int what, int arg1, int arg2, Object obj) {
            AudioRoomBaseFragment.this.showKickedOut(String.valueOf(obj));
        }
    };
    /**
     * Time of the last room-info refresh made by checkNetwork; -1 means none has happened yet, so
     * the first check is never throttled.
     */
    private long lastNetworkCheckTime = -1L;

    //监听网络状态.
    private MessageHandler networkHandler = new MessageHandler() {
        @Override
        public void handleMessage(int what, int arg1, int arg2, Object obj) {
            AudioRoomBaseFragment.this.checkNetwork();
        }
    };

    //关闭页面.
    private MessageHandler finishHandler = new MessageHandler() {
        @Override
        public void handleMessage(int what, int arg1, int arg2, Object obj) {
            AudioRoomBaseFragment.this.exitRoom();
        }
    };

    /**
     * Registered for dispatcher id 3015; only JSONObject payloads reach onJsonMessage, and any
     * other payload is dropped without effect.
     */
    private MessageHandler jsonKickHandler = new MessageHandler() {
        @Override
        public void handleMessage(int what, int arg1, int arg2, Object obj) {
            if(obj instanceof JSONObject) {
                JSONObject json = (JSONObject)obj;
                AudioRoomBaseFragment.this.onJsonMessage(json);
            }

        }
    };


    /**
     * Registered for dispatcher id 3016; it runs the subclass onReconnected hook first and then
     * fetches the VIP state again for the current live id and the logged-in uid.
     */
    private MessageHandler reconnectHandler = new MessageHandler() {
        @Override
        public void handleMessage(int what, int arg1, int arg2, Object obj) {
            AudioRoomBaseFragment.this.onReconnected();
            // vipViewModel is assigned in onCreate, so this check covers a message that arrives
            // before onCreate has run.
            if(AudioRoomBaseFragment.this.vipViewModel != null) {
                AudioRoomBaseFragment.this.vipViewModel.fetchUserVip(CurrentLiveHolder.getInstance().getLiveId(), LoginManager.getInstance().getUid());
            }

        }
    };

    // Shows the background animation once the SVGA file of the current background has been loaded.
    private SvgaCacheManager.DataObserver svgaLoadCallback = new SvgaCacheManager.DataObserver() {

        @Override
        public void onKeyLoaded(String url) {
            // Loads for any other URL, including older backgrounds, are ignored here.
            if(!url.equals(AudioRoomBaseFragment.this.bgPicUrl)) {
                return;
            }
            // Reads the cache instead of loading, since this callback fires only after the cache
            // holds the entry; a null result leaves the static background in place.
            SVGAVideoEntity videoItem = SvgaCacheManager.INSTANCE.getCached(AudioRoomBaseFragment.this.bgPicUrl);
            if(AudioRoomBaseFragment.this.roomBgDyView != null && videoItem != null) {
                AudioRoomBaseFragment.this.roomBgView.setVisibility(View.GONE);
                AudioRoomBaseFragment.this.roomBgDyView.setVisibility(View.VISIBLE);
                AudioRoomBaseFragment.this.roomBgDyView.setVideoItem(videoItem);
                AudioRoomBaseFragment.this.roomBgDyView.asInterface();
            }
        }

        @Override
        public void onChanged() {

        }

    };

    /**
     * Portrait orientation is forced here, and the SVGA observer registered here stays registered
     * until onDestroy removes it.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        activity = (CyvoZoBaseActivity) getActivity();
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        SvgaCacheManager.INSTANCE.registerObserver(svgaLoadCallback);
        vipViewModel = ViewModelProviders.of(this).get(RoomVipViewModel.class);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * Order matters: startTimeMillis is set before anything else so leaveRoom can time the stay,
     * and the listeners are registered only after the entry command and tracking have been sent.
     */
    @Override
    public void enterRoom(LiveModel model, String source, int position) {
        super.enterRoom(model, source, position);
        this.startTimeMillis = System.currentTimeMillis();
        // Mic, speaker and music flags are cleared on every entry, so nothing carries over from a
        // previous room.
        AudioRoomSettings.getInstance().setMicMuted(false);
        AudioRoomSettings.getInstance().setSpeakerMuted(false);
        AudioRoomSettings.getInstance().setMusicPlaying(false);
        this.loadRoomInfo(model);
        LiveCommandSender.enterRoom(model.id, position, source, 0);
        this.trackEnter(source, position);
        RoomMessageManager.getInstance().addListener(this);
        this.registerListeners();
        // The helper is reset before this fragment is attached, so it starts clean for the new
        // room.
        RoomEnterHelper.getInstance().reset();
        RoomEnterHelper.getInstance().attach(this);
        // RoomManager holds this activity until onDestroy sets it back to null.
        RoomManager.ins().roomActivity = this.activity;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    /**
     * Reads id and slot from liveModel, so it must run after super.enterRoom has set the model;
     * without one it tracks an empty id and slot 0.
     */
    protected void trackEnter(String source, int position) {
        RoomEnterTracker.track(this.getRoomId(), this.getSlot(), source, position);
    }

    /**
     * The given model is applied at once so the screen has data right away; the loader then
     * fetches the server copy, and liveResultCallback applies it in a second pass.
     */
    protected void loadRoomInfo(LiveModel model) {
        this.updateLiveModel(model);
        if(this.roomInfoLoader == null) {
            this.roomInfoLoader = new LiveInfoLoader(this.liveResultCallback, this.handler);
        }

        // start runs on every call, so a repeated call fetches again with the same loader
        // instance.
        this.roomInfoLoader.start(this.getRoomId());
    }

    public void updateBackground(LiveModel liveModel) {
        this.updateRoomBg(liveModel.bg);
    }

    /**
     * The listener added here is removed only in onDestroy; every call adds it once more.
     */
    public void addKeyboardListener() {
        this.rootView.getViewTreeObserver().addOnGlobalLayoutListener(this.layoutListener);
    }

    /**
     * Binds the chat container to this fragment and publishes it to RoomManager as the
     * private-chat listener, which onDestroy clears; the current background is applied last.
     */
    @Override
    protected void initViews() {
        super.initViews();
        this.chatView = (AudioRoomChatView)this.rootView.findViewById(R.id.chat_container);
        this.chatView.setRoomDialog(this);
        this.chatView.setRoomId(this.liveModel.id);
        RoomManager.ins().privateChatListener = this.chatView;
        if(this.liveModel != null) {
            RoomManager.ins().roomId = this.liveModel.id;
        }

        this.getRoomId();
        this.updateRoomBg(this.liveModel.bg);
    }


    /**
     * Swaps the bottom bar for the chat container and moves the chatter list above that container;
     * each view is skipped when it is null.
     */
    public void showChatInput() {
        if(this.bottomView != null) {
            this.bottomView.setVisibility(View.GONE);
        }

        if(this.chatView != null) {
            this.chatView.setVisibility(View.VISIBLE);
        }

        if(this.chatterView != null) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)this.chatterView.getLayoutParams();
            // Rule 2 is RelativeLayout.ABOVE, so the chatter list is anchored above the chat
            // container while the input is open.
            layoutParams.addRule(2, R.id.chat_container);
            this.chatterView.setLayoutParams(layoutParams);
        }

        this.chatVisible = true;
    }

    /**
     * Reverses showChatInput: the bottom bar comes back and the chatter list is anchored above the
     * operation container again.
     */
    public void hideChatInput() {
        if(this.bottomView != null) {
            this.bottomView.setVisibility(View.VISIBLE);
        }

        if(this.chatView != null) {
            this.chatView.setVisibility(View.GONE);
        }

        if(this.chatterView != null) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)this.chatterView.getLayoutParams();
            layoutParams.addRule(2, R.id.oper_container);
            this.chatterView.setLayoutParams(layoutParams);
        }

        this.chatVisible = false;
    }

    /**
     * Must be paired with unregisterListeners using the same ids and the same handler instances;
     * enterRoom calls it, so a room switch through onLeaveRoom followed by enterRoom subscribes
     * again.
     */
    public void registerListeners() {
        // The isRegistered check keeps a repeated enterRoom from subscribing this fragment to the
        // bus twice.
        if(!AppEventBus.getDefault().isRegistered(this)) {
            AppEventBus.getDefault().register(this);
        }

        MessageDispatcher.getInstance().register(3016, this.reconnectHandler);
        MessageDispatcher.getInstance().register(3015, this.jsonKickHandler);
        MessageDispatcher.getInstance().register(3026, this.finishHandler);
        MessageDispatcher.getInstance().register(50000, this.wechatTarget);
        MessageDispatcher.getInstance().register(50002, this.qqTarget);
        MessageDispatcher.getInstance().register(50003, this.qqZoneTarget);
        MessageDispatcher.getInstance().register(2050, this.networkHandler);
        MessageDispatcher.getInstance().register(3014, this.kickedOutHandler);
    }

    /**
     * Mirror of registerListeners; an id or handler left out here would keep delivering messages
     * to a fragment that has left the room.
     */
    public void unregisterListeners() {
        if(AppEventBus.getDefault().isRegistered(this)) {
            AppEventBus.getDefault().unregister(this);
        }

        MessageDispatcher.getInstance().unregister(3016, this.reconnectHandler);
        MessageDispatcher.getInstance().unregister(3015, this.jsonKickHandler);
        MessageDispatcher.getInstance().unregister(3026, this.finishHandler);
        MessageDispatcher.getInstance().unregister(50000, this.wechatTarget);
        MessageDispatcher.getInstance().unregister(50002, this.qqTarget);
        MessageDispatcher.getInstance().unregister(50003, this.qqZoneTarget);
        MessageDispatcher.getInstance().unregister(2050, this.networkHandler);
        MessageDispatcher.getInstance().unregister(3014, this.kickedOutHandler);
    }

    /**
     * Given the asset path chosen in onEventMainThread(TreasureBoxEvent), which is empty for an
     * unknown box type.
     */
    protected abstract void playTreasureBoxAnim(String svgaPath);

    /**
     * Only type 10 messages with text open a dialog. While in a room, RoomDialogState is marked as
     * showing and is cleared again when the dialog is confirmed.
     */
    public void onEventMainThread(PublicMessage message) {
        if(message != null) {
            if(!TextUtils.isEmpty(message.content) && 10 == message.type) {
                DialogHelper.showOneButton(this.getActivity(), message.content, new InkeDialogOneButton.OnConfirmListener() {
                    @Override
                    public void onConfirm(Dialog dialog) {
                        dialog.cancel();
                        if(RoomManager.ins().isInRoom) {
                            RoomDialogState.getInstance().setShowing(false);
                        }

                    }
                });
                if(RoomManager.ins().isInRoom) {
                    RoomDialogState.getInstance().setShowing(true);
                }
            }

        }
    }

    /**
     * USER_LOGOUT leads to the countdown logout dialog and SESSION_EXPIRE to the session dialog;
     * SECRET_FORCE_OUT, USER_BLACK_LIST and CANT_JOIN_ROOM all use showSecretKickedOut. Any other
     * type is ignored.
     */
    public void onEventMainThread(UserStatusEvent event) {
        if(event != null) {
            if("USER_LOGOUT".equals(event.type)) {
                this.showLogoutDialog(event.message, event.countDown);
            } else if("SECRET_FORCE_OUT".equals(event.type)) {
                this.showSecretKickedOut(event.message);
            } else if("SESSION_EXPIRE".equals(event.type)) {
                this.showSessionExpired(event.message);
            } else if("USER_BLACK_LIST".equals(event.type)) {
                this.showSecretKickedOut(event.message);
            } else if("CANT_JOIN_ROOM".equals(event.type)) {
                this.showSecretKickedOut(event.message);
            }

        }
    }

    /**
     * A new dialog is built for each event; because this fragment is its LeaveListener, leaving
     * from the dialog goes through onLeave to exitRoom.
     */
    public void onEventMainThread(KickPersonEvent event) {
        if(event != null) {
            KickPersonDialog kickPersonDialog = new KickPersonDialog(this.activity, false);
            kickPersonDialog.setKickInfo(event.leaveSecond, event.hint);
            kickPersonDialog.setLeaveListener(this);
            DialogUtils.show(kickPersonDialog);
        }
    }

    /**
     * Type 1 is queued on the notice view; type 2 is shown only in a public room (pub_stat not 0)
     * and only when the notice's tag is 0 or equals the room's tag. Any other type is ignored.
     */
    public void onEventMainThread(RoomNoticeEvent event) {
        if(event != null && this.roomNoticeView != null && !this.roomNoticeBlocked) {
            switch(event.type) {
                case 1:
                    this.roomNoticeView.enqueue(new getHistorySize(event.type, event.title, event.content));
                    // The room name is updated only when the notice has content, though the name
                    // comes from the event's roomName field.
                    if(!TextUtils.isEmpty(event.content)) {
                        this.updateRoomName(event.roomName);
                    }
                    break;
                case 2:
                    if(this.liveModel == null || this.liveModel.pub_stat == 0) {
                        return;
                    }

                    RoomLiveNotice liveNotice = event.liveNotice;
                    if(liveNotice != null) {
                        int liveTag = liveNotice.liveTag;
                        // A notice tag of 0 matches every room; a tag of 3 shows only in a room
                        // whose liveTag is 3.
                        if(liveTag == 0 || liveTag == this.liveModel.liveTag) {
                            IKLog.d("RoomNotice", "mLiveModel.liveTag = " + this.liveModel.liveTag + "  liveTag = " + liveTag, new Object[0]);
                            // The room creator's id is passed, or 0 when the model has no creator.
                            this.roomNoticeView.showIfAllowed(new getHistorySize(event.type, liveNotice), "audiolive", this.liveModel.creator != null?this.liveModel.creator.id:0);
                        }
                    }
            }

        }
    }

    /**
     * Applies only when the event names this room, and stores the new background in liveModel so
     * later reads of liveModel.bg see it.
     */
    public void onEventMainThread(RoomBgChangedEvent event) {
        if(event != null && event.bgInfo != null && !TextUtils.isEmpty(event.roomId) && this.liveModel != null) {
            if(!event.roomId.equals(this.liveModel.id)) {
                return;
            }

            this.updateRoomBg(this.liveModel.bg = event.bgInfo);
        }
    }

    /**
     * Renames only when both name and room id are present and the id matches this room.
     */
    public void onEventMainThread(RoomNameUpdateEvent event) {
        if(event != null && !TextUtils.isEmpty(event.name) && !TextUtils.isEmpty(event.roomId) && this.liveModel != null) {
            if(!event.roomId.equals(this.liveModel.id)) {
                return;
            }

            this.updateRoomName(event.name);
        }
    }

    /**
     * Unlike RoomNameUpdateEvent, no room id is checked; updateRoomName still drops a null name.
     */
    public void onEventMainThread(RoomNameEvent event) {
        if(event != null) {
            this.updateRoomName(event.name);
        }
    }

    /**
     * Applies the background without checking the room id or storing it in liveModel.
     */
    public void onEventMainThread(RoomBgEvent event) {
        if(event != null) {
            this.updateRoomBg(event.bgInfo);
        }
    }

    /**
     * Does nothing for a null background, an empty picture, or the URL already applied. Status 2
     * shows the preview picture first, then the SVGA animation if the cache returns it now, or
     * later through svgaLoadCallback; any other status shows bgPic as a still image.
     */
    private void updateRoomBg(RoomBgInfo bgInfo) {
        if(bgInfo != null && !TextUtils.isEmpty(bgInfo.getBgPic()) && !this.bgPicUrl.equals(bgInfo.getBgPic())) {
            // bgPicUrl is updated before loading starts, so a load that finishes later matches it
            // in svgaLoadCallback.onKeyLoaded.
            this.bgPicUrl = bgInfo.getBgPic();
            if(bgInfo.getStatus() == 2) {
                this.roomBgView.setVisibility(View.VISIBLE);
                FrescoHelper.loadDefault(this.roomBgView, bgInfo.getPrePic(), ImageRequest.CacheChoice.DEFAULT);
                if(bgInfo.getBgPic() != null) {
                    SVGAVideoEntity videoItem = SvgaCacheManager.INSTANCE.load(AppGlobals.getContext(), bgInfo.getBgPic());
                    // A null result means the animation is not ready yet; the preview image stays
                    // visible until svgaLoadCallback swaps it.
                    if(videoItem != null) {
                        this.roomBgView.setVisibility(View.GONE);
                        this.roomBgDyView.setVisibility(View.VISIBLE);
                        this.roomBgDyView.setVideoItem(videoItem);
                        this.roomBgDyView.asInterface();
                    }
                }
            } else {
                this.roomBgDyView.setVisibility(View.GONE);
                this.roomBgView.setVisibility(View.VISIBLE);
                FrescoHelper.loadDefault(this.roomBgView, bgInfo.getBgPic(), ImageRequest.CacheChoice.DEFAULT);
            }
        }
    }

    private int currentSlot;

    /**
     * Stores the slot of the given model; a null model leaves currentSlot unchanged.
     */
    public void updateSlot(LiveModel liveModel) {
        if(liveModel != null) {
            this.currentSlot = liveModel.slot;
        }
    }

    /**
     * Box types 101, 201, 301 and 401 map to the wood, copper, silver and gold animations. Any
     * other type leaves the path empty and still calls playTreasureBoxAnim.
     */
    public void onEventMainThread(TreasureBoxEvent event) {
        if (event == null) {
            return;
        }

        String svgaName = "";
        int slot = event.boxType;

        if (slot == 101) {
            svgaName = "treasure_box/treasure_box_wood.svga";
        } else if (slot == 201) {
            svgaName = "treasure_box/treasure_box_copper.svga";
        } else if (slot == 301) {
            svgaName = "treasure_box/treasure_box_silver.svga";
        } else if (slot == 401) {
            svgaName = "treasure_box/treasure_box_gold.svga";
        }

        playTreasureBoxAnim(svgaName);
    }

    /**
     * Writes the name into liveModel, pushes it to the seat layout and users view when they exist,
     * and republishes liveModel as RoomManager's current live.
     */
    private void updateRoomName(String name) {
        if(this.liveModel != null && name != null) {
            this.liveModel.name = name;
            if(this.seatLayout != null) {
                this.seatLayout.setLiveModelName(name);
            }

            if(this.usersView != null) {
                this.usersView.setRoomName(this.liveModel);
            }

            RoomManager.ins().currentLive = this.liveModel;
        }
    }


    /**
     * Audio is muted on both branches. While paused, logout, login and exit happen at once.
     * Otherwise a countdown dialog that cannot be cancelled is shown, and any way it closes runs
     * onCountDownDismissed.
     */
    private void showLogoutDialog(String message, long countDown) {
        this.muteAudio();
        if(this.isPaused) {
            LoginManager.getInstance().logout();
            AppEventBus.getDefault().post(new LogoutEvent(true));
            if(this.getActivity() != null && !this.getActivity().isFinishing()) {
                ServiceRegistry.get(LoginService.class).startLogin(this.getActivity(), "SESSION_EXPIRE");
            }

            this.exitRoom();
        } else {
            InkeDialogCountDownOneButton dialog = new InkeDialogCountDownOneButton(this.getActivity());
            // The countdown is applied only when positive and is cast to int; zero or a negative
            // value leaves the dialog's default.
            if(countDown > 0L) {
                dialog.setCountDown((int)countDown);
            }

            dialog.setConfirmText("我知道了");
            dialog.setContent(message);
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
            // Confirm only dismisses; the logout work is done by the dismiss listener, so it runs
            // the same way whatever closed the dialog.
            dialog.setOnConfirmListener(it -> {
                it.dismiss();
            });
            dialog.setOnDismissListener(dialogInterface -> {
                onCountDownDismissed(dialog, dialogInterface);
            });
            // Returning true consumes every key, back included, so the dialog cannot be closed
            // from the keyboard.
            dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent event) {
                    return true;
                }
            });
            DialogUtils.show(dialog);
        }
    }

    /**
     * Exits the room before logging out, posts LogoutEvent and starts login; it falls back to the
     * application context when the fragment no longer has an activity.
     */
    private void onCountDownDismissed(InkeDialogCountDownOneButton dialog, DialogInterface dialogInterface) {
        DialogUtils.dismiss(dialog);
        this.exitRoom();
        LoginManager.getInstance().logout();
        AppEventBus.getDefault().post(new LogoutEvent(true));
        Context context = this.getActivity();
        if(context == null) {
            context = AppGlobals.getContext();
        }

        ServiceRegistry.get(LoginService.class).startLogin(context, "SESSION_EXPIRE");
    }

    /**
     * While paused, only a toast is shown and the room exits. Otherwise the dialog exits the room
     * on confirm, on the first back press (key 4, KEYCODE_BACK, repeat count 0), or after 5000 ms
     * through handler.
     */
    private void showSecretKickedOut(String msg) {
        IKLog.d("secretKickedOut:msg:: %s", msg, new Object[0]);
        this.muteAudio();
        if(this.isPaused) {
            ToastHelper.show(msg);
            this.exitRoom();
        } else {
            final InkeDialogOneButton dialog = InkeDialogOneButton.create(this.getActivity());
            dialog.setContent(msg);
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
            dialog.setOnConfirmListener(new InkeDialogOneButton.OnConfirmListener() {
                @Override
                public void onConfirm(Dialog confirmDialog) {
                    confirmDialog.dismiss();
                    AudioRoomBaseFragment.this.exitRoom();
                }
            });
            dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent event) {
                    if(4 == keyCode && event.getRepeatCount() == 0) {
                        dialogInterface.dismiss();
                        AudioRoomBaseFragment.this.exitRoom();
                        return true;
                    } else {
                        return false;
                    }
                }
            });
            DialogUtils.show(dialog);
            if(RoomManager.ins().isInRoom) {
                RoomDialogState.getInstance().setShowing(true);
            }

            this.handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    DialogUtils.dismiss(dialog);
                    AudioRoomBaseFragment.this.exitRoom();
                }
            }, 5000L);
        }

    }

    /**
     * Unlike the other exit paths, audio is not muted here. While paused, logout, login and exit
     * run at once; otherwise they run only when the dialog is confirmed.
     */
    private void showSessionExpired(String message) {
        if(this.isPaused) {
            LoginManager.getInstance().logout();
            AppEventBus.getDefault().post(new LogoutEvent(true));
            if(this.getActivity() != null && !this.getActivity().isFinishing()) {
                ServiceRegistry.get(LoginService.class).startLogin(this.getActivity(), "SESSION_EXPIRE");
            }

            this.exitRoom();
        } else {
            final InkeDialogOneButton dialog = InkeDialogOneButton.create(this.getActivity());
            dialog.setContent(message);
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
            dialog.setConfirmText(AppGlobals.getString(R.string.known));
            dialog.setOnConfirmListener(new InkeDialogOneButton.OnConfirmListener() {
                @Override
                public void onConfirm(Dialog confirmDialog) {
                    DialogUtils.dismiss(confirmDialog);
                    LoginManager.getInstance().logout();
                    AppEventBus.getDefault().post(new LogoutEvent(true));
                    Context context = AudioRoomBaseFragment.this.getActivity();
                    if(context == null) {
                        context = AppGlobals.getContext();
                    }

                    ServiceRegistry.get(LoginService.class).startLogin(context, "SESSION_EXPIRE");
                    AudioRoomBaseFragment.this.exitRoom();
                }
            });
            // Consumes only the back key (4), so back cannot close the dialog; other keys pass
            // through.
            dialog.setOnKeyListener((DialogInterface dialogInterface, int keyCode, KeyEvent event) -> {
                return 4 == keyCode;
            });
            DialogUtils.show(dialog);
            if(RoomManager.ins().isInRoom) {
                RoomDialogState.getInstance().setShowing(true);
            }
        }

    }

    /**
     * Mutes audio, then exits at once with a toast while paused, or shows the kick dialog, whose
     * dismissal reaches exitRoom through onKickDialogDismiss.
     */
    protected void showKickedOut(String msg) {
        IKLog.d("kickedOut:msg:: %s", msg, new Object[0]);
        this.muteAudio();
        if(this.isPaused) {
            ToastHelper.show(msg);
            this.exitRoom();
        } else {
            KickOutDialogHelper.INSTANCE.show(5, msg, this::onKickDialogDismiss);
        }

    }

    private void handleKickDialogDismiss(DialogInterface dialogInterface) {
        this.exitRoom();
    }

    /**
     * Both mute and volume 0 are set on the shared audio manager; nothing in this class restores
     * them.
     */
    private void muteAudio() {
        LiveAudioManager svgaProgress = LiveAudioManager.getInstance();
        svgaProgress.setMuted(true);
        svgaProgress.setVolume(0.0F);
    }

    /**
     * With no network the subclass hook runs and nothing else happens. Otherwise a 2G toast is
     * shown on every call, and the room info is fetched again only if it has not been loaded yet
     * and the last refresh was over 3000 ms ago.
     */
    protected void checkNetwork() {
        if(Network.getNetworkMode() == Network.NetworkMode.NO_AVAILABLE_NETWORK) {
            this.onNetworkUnavailable();
        } else {
            if("2g".equals(Network.getNetworkType(AppGlobals.getContext()))) {
                ToastHelper.show(AppGlobals.getString(R.string.room_live_net_2g));
            }

            // A refresh at 10000 ms blocks a call at 12500 ms (2500 ms apart) but allows one at
            // 13500 ms (3500 ms apart).
            if(-1L != this.lastNetworkCheckTime && System.currentTimeMillis() - this.lastNetworkCheckTime <= 3000L) {
                return;
            }

            this.lastNetworkCheckTime = System.currentTimeMillis();
            // The timestamp is updated before this check, so a call that finds the info already
            // loaded still restarts the 3000 ms window.
            if(!RoomManager.ins().roominfoGetted) {
                if(this.roomInfoLoader == null) {
                    this.roomInfoLoader = new LiveInfoLoader(this.liveResultCallback, this.handler);
                }

                this.roomInfoLoader.start(this.getRoomId());
            }

        }
    }

    /**
     * Hook for subclasses; empty here, so a lost network has no effect in this class.
     */
    protected void onNetworkUnavailable() {
    }

    /**
     * Subclasses can return false to stop leaveRoom from exiting.
     */
    protected boolean canLeaveRoom() {
        return true;
    }

    /**
     * Default reaction to a JSON payload from id 3015: reload the room info for the current model.
     */
    protected void onJsonMessage(JSONObject json) {
        this.loadRoomInfo(this.liveModel);
    }


    public boolean isRoomNoticeBlocked() {
        return this.roomNoticeBlocked;
    }

    /**
     * While on the mic, this call only leaves the mic and does not exit, so a second call is
     * needed to leave the room. Otherwise it exits only with an activity, permission from
     * canLeaveRoom, and a model with a creator.
     */
    public void leaveRoom() {
        if(MicLinkState.getInstance().isOnMic()) {
            this.leaveMic();
        } else if(this.getActivity() != null && this.canLeaveRoom() && this.liveModel != null && this.liveModel.creator != null) {
            // The stay is reported in whole seconds: entered at 100000 ms and leaving at 165500 ms
            // gives 65500 / 1000 = 65.
            if(this.startTimeMillis > 0L) {
                LeaveRoomTracker.track(this.liveModel.id, this.liveModel.creator.id, (System.currentTimeMillis() - this.startTimeMillis) / 1000L, RoomManager.ins().from.getSource(), this.liveModel.token);
            } else {
                LeaveRoomTracker.track(this.liveModel.id, this.liveModel.creator.id, 0L, RoomManager.ins().from.getSource(), this.liveModel.token);
            }

            this.exitRoom();
        }
    }

    /** Leaves the mic the current user is on; the room's link manager sends the leave. */
    private void leaveMic() {
        EventBusWrapper.getDefault().post(new ClubQuitMicEvent());
    }

    @Override
    public void onPublicMessage(PublicMessage message) {
        if(message != null) {
            this.handlePublicMessage(message);
        }
    }



    /**
     * The two calls run only when the dynamic background view exists.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if(this.roomBgDyView != null) {
            this.roomBgDyView.asBinder();
            this.roomBgDyView.INotificationSideChannel();
        }
    }

    /**
     * Undoes onCreate and enterRoom: removes the SVGA observer and every subscription, leaves the
     * mic if still on it, clears the RoomManager references and removes the keyboard layout
     * listener; super.onDestroy runs last.
     */
    @Override
    public void onDestroy() {
        SvgaCacheManager.INSTANCE.unregisterObserver(svgaLoadCallback);
        this.unregisterAll();
        if(MicLinkState.getInstance().isOnMic()) {
            this.leaveMic();
        }

        RoomManager.ins().roomActivity = null;
        RoomManager.ins().privateChatListener = null;
        if(this.chatView != null) {
            this.chatView.setRoomDialog(null);
        }

        if(this.rootView != null) {
            this.rootView.getViewTreeObserver().removeOnGlobalLayoutListener(this.layoutListener);
        }

        super.onDestroy();
    }

    /**
     * Removes the room-message listener added in enterRoom, then the bus and dispatcher
     * subscriptions.
     */
    private void unregisterAll() {
        RoomMessageManager.getInstance().removeListener(this);
        this.unregisterListeners();
    }

    /**
     * Returns an empty id when no model is set; callers such as the loader and tracker then
     * receive that empty id.
     */
    protected String getRoomId() {
        return this.liveModel != null?this.liveModel.id:"";
    }

    /**
     * Reads the slot from liveModel, not from currentSlot; it is 0 without a model.
     */
    protected int getSlot() {
        return this.liveModel != null?this.liveModel.slot:0;
    }



    /**
     * Called by KickPersonDialog as its LeaveListener; it exits the room directly, without the
     * checks in leaveRoom.
     */
    @Override
    public void onLeave() {
        this.exitRoom();
    }

    /**
     * Leaves the current room for a switch to another one: its listeners go and the leave is sent on the long
     * connection, but the page stays; the next enterRoom registers the listeners again.
     */
    public void onLeaveRoom() {
        this.unregisterAll();
        this.cleanup();
    }

    /**
     * Clearing isPaused lets the logout, session and kick paths show dialogs again.
     */
    @Override
    public void onResume() {
        super.onResume();
        this.isPaused = false;
    }

    /**
     * Setting isPaused makes those paths skip dialogs and exit or log out directly.
     */
    @Override
    public void onPause() {
        super.onPause();
        this.isPaused = true;
    }

    /**
     * Passed to KickOutDialogHelper in showKickedOut; dismissing the kick dialog exits the room.
     */
    public void onKickDialogDismiss(DialogInterface dialogInterface) {
        this.handleKickDialogDismiss(dialogInterface);
    }

    public void onMicStateChanged(boolean b) {
    }

    @Override
    public void onMessageClick(PublicMessage message, int position) {
    }



    /**
     * Subclasses implement it; no call to it appears in this class.
     */
    public abstract void onRoomReady();

    /**
     * Run by the id 3016 handler before the VIP state is fetched again.
     */
    public abstract void onReconnected();

}
