/*
 * Runs the seat and mic-link session of a voice room and passes its state to the screen.
 * cancel(Activity, boolean) must run first: it builds the link receiver, sender, link data store
 * and the host and user panels. cancelAll(LiveModel) then binds them to a room, registers on the
 * event bus and starts the audio link service through audioLinkContainer. Server and socket
 * callbacks are posted to one Handler, update linkData (guarded by a version check where one is
 * given), and go either to the listener or out on the event bus. getItem() tears the session down;
 * getRoot() only detaches the activity.
 */
package com.galleza.lovepiggy;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.util.SparseArray;

import com.quavatro.cyvozo.base.utils.permission.InkePermission;
import com.quavatro.cyvozo.business.audio.club.AudioClubNetManager;
import com.quavatro.cyvozo.business.audio.club.entity.LinkSeatModel;
import com.quavatro.cyvozo.business.audio.club.entity.LiveLinkModel;
import com.quavatro.cyvozo.business.audio.club.event.ClubLinkMicEvent;
import com.quavatro.cyvozo.business.audio.club.event.ClubQuitMicEvent;
import com.quavatro.cyvozo.business.audio.club.event.MicLeaveEvent;
import com.quavatro.cyvozo.business.audio.club.manage.dialog.ManageNewDialog;
import com.quavatro.cyvozo.business.audio.club.model.AccompanyModeModel;
import com.quavatro.cyvozo.business.audio.club.model.AudioClubLinkStateModle;
import com.quavatro.cyvozo.business.audio.club.model.ClubLinkMKAgreeModel;
import com.quavatro.cyvozo.business.audio.club.model.ClubPermissionModel;
import com.quavatro.cyvozo.business.audio.club.model.FriendModeModel;
import com.quavatro.cyvozo.business.audio.club.model.RoomModeChangeModel;
import com.quavatro.cyvozo.business.audio.club.msg.AudioLinkInfo;
import com.quavatro.cyvozo.business.audio.club.msg.AudioLinkUsersMsg;
import com.quavatro.cyvozo.business.audio.club.msg.MuteMessage;
import com.quavatro.cyvozo.business.audio.club.msg.MuteResponseMessage;
import com.quavatro.cyvozo.business.audio.club.msg.SioMessage;
import com.quavatro.cyvozo.business.audio.club.seatSetting.ui.SeatSettingDialog;
import com.quavatro.cyvozo.business.audio.club.service.AudioLinkService;
import com.quavatro.cyvozo.business.audio.club.view.MakeFriendLoveValueListDialog;
import com.quavatro.cyvozo.business.audio.event.KeepAliveEvent;
import com.quavatro.cyvozo.business.audio.makefriend.model.MakeFriendAudiosLoveValue;
import com.quavatro.cyvozo.business.room.pk.model.PkModeModel;
import com.quavatro.cyvozo.business.room.ui.dialog.roomuserinfo.MyRoomUserInfoDialog;
import com.quavatro.cyvozo.business.room.ui.dialog.roomuserinfo.RoomUserInfoBaseDialog;
import com.quavatro.cyvozo.business.user.account.event.UpdateTop3Rank;
import com.quavatro.cyvozo.common.plugin.model.LiveModel;
import com.quavatro.cyvozo.common.plugin.model.RoomBgInfo;
import com.quavatro.cyvozo.common.plugin.model.UserModel;
import com.quavatro.cyvozo.common.widget.dialog.InkeAlertDialog;
import com.quavatro.cyvozo.logger.IKLog;
import com.quavatro.cyvozo.network.http.DefaultSubscriber;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.List;

public class onTitleChanged
        implements onNightModeChanged.INotificationSideChannel, AudioSeatClickListener, onNightModeChanged.GiftWishAddImageViewHolder,
        onSupportContentChanged.GiftWishUploadImageAdapter {

    /**
     * Held softly; every UI path calls get() and returns when the result is null. getRoot() sets
     * this to null, after which connect() is true and retryLater() stops rescheduling.
     */
    private SoftReference<Activity> activityRef;
    protected LiveModel liveModel;
    /**
     * Seat remembered while the microphone permission request is open (agreeLinkMic);
     * onEventMainThread(initializePanelDecor) sends it with the "agree" call, and getItem() resets
     * it to -1.
     */
    private int pendingSlt;

    /**
     * Created with no Looper argument, so it posts to the looper of the thread that builds this
     * object; socket callbacks post here so state changes run in order on that thread.
     */
    private Handler handler = new Handler();

    /**
     * Nullness of this field acts as the session flag: most methods return early or return -1, 0,
     * null or an empty list while it is null.
     */
    private onPanelClosed linkData;
    /**
     * Created once and kept by getItem(), so the same sender is reused on the next
     * cancel(Activity, boolean).
     */
    private supportShouldUpRecreateTask linkSender;
    private supportInvalidateOptionsMenu linkReceiver;
    /**
     * Used when AudioRoomRole.canManageRoom() is true; userPanel is used otherwise (see getExtras
     * and the mic type callback).
     */
    private attachBaseContext2.cancelAll hostPanel;
    private setSupportProgressBarIndeterminateVisibility userPanel;
    /**
     * When set, it gets link, love value, rank and accompany updates directly instead of the event
     * bus posts.
     */
    private setOnKeyListener listener;

    /**
     * Final and built once; it is re-bound with cancel(this) each time cancelAll(LiveModel) runs
     * or the service becomes unavailable.
     */
    private final AudioLinkContainer audioLinkContainer = new AudioLinkContainer();

    /**
     * Wraps the base container calls into paired sequences: a true flag before and after the
     * update when linking, a false pair when unlinking. The private constructor means only the
     * outer class creates it.
     */
    static final class AudioLinkContainer extends onSupportContentChanged {
        private AudioLinkContainer() {
        }

        /**
         * Used by onSelfLinkChanged when the user has just linked: INotificationSideChannel(true),
         * then the two-step update, then cancelAll(true).
         */
        public void INotificationSideChannel(List<AudioLinkInfo> links, long uid, LiveModel model) {
            INotificationSideChannel(true);
            GiftWishUploadImageAdapter$GiftWishAddImageViewHolder(links, uid, model);
            cancelAll(true);
        }

        /**
         * Two-step update: the link list with the session id first, then the list with the room
         * model.
         */
        public void GiftWishUploadImageAdapter$GiftWishAddImageViewHolder(List<AudioLinkInfo> links, long uid,
                                                                          LiveModel liveModel) {
            GiftWishUploadImageAdapter$GiftWishAddImageViewHolder(links, uid);
            cancel(links, liveModel);
        }

        /**
         * Counterpart of the linking sequence with both flags false.
         */
        public void INotificationSideChannel$Stub$Proxy() {
            INotificationSideChannel(false);
            cancelAll(false);
        }

        /**
         * Runs the false pair before the base class work; resetSelfLink() reaches this override.
         */
        @Override
        public void GiftWishUploadImageAdapter() {
            INotificationSideChannel$Stub$Proxy();
            super.GiftWishUploadImageAdapter();
        }
    }

    /**
     * When true, cancel(Activity, true) rebuilds both panels and the link info callback makes a
     * room creator link to seat 1.
     */
    private boolean keepSeatOpen = false;

    /**
     * Attaches to an activity: lazily creates receiver, sender and link data, registers the
     * receiver and copies the current link mode into linkData on every call, even when linkData is
     * reused.
     */
    public void cancel(Activity context, boolean keepSeatOpen) {
        activityRef = new SoftReference<>(context);

        if (linkReceiver == null) {
            linkReceiver = new supportInvalidateOptionsMenu();
        }
        linkReceiver.cancel(this);

        onActionModeFinished.INotificationSideChannel().cancelAll(linkReceiver);

        if (linkSender == null) {
            linkSender = new supportShouldUpRecreateTask();
        }

        if (linkData == null) {
            linkData = new onPanelClosed();
        }
        linkData.INotificationSideChannel$Default(MicLinkState.getInstance().getLinkMode());

        this.keepSeatOpen = keepSeatOpen;

        // Example: a second call with keepSeatOpen false finds hostPanel already built and only
        // gives it the dialog host of the new context; with true a fresh panel is built each time.
        if (keepSeatOpen || hostPanel == null) {
            hostPanel = new AppCompatDelegate$NightMode(
                    ManageNewDialog.INotificationSideChannel(context), linkSender, linkData);
        } else {
            hostPanel.cancelAll(ManageNewDialog.INotificationSideChannel(context));
        }

        if (keepSeatOpen || userPanel == null) {
            userPanel = new setSupportProgressBarIndeterminateVisibility(context, linkData, linkSender);
        } else {
            userPanel.cancel(context);
        }
    }

    /**
     * Requires cancel(Activity, boolean) to have run, since linkData is used without a null check,
     * and liveModel must not be null.
     */
    public void cancelAll(LiveModel liveModel) {
        this.liveModel = liveModel;

        int uid = CurrentAccount.getInstance().getUid();
        // linkData is filled with the room id and this callback, then the current uid and room,
        // before the service starts, so callbacks from the service find the room in place.
        linkData.cancel(liveModel.id, this);
        linkData.GiftWishUploadImageAdapter(uid, liveModel);
        linkData.INotificationSideChannel(liveModel);
        RoomAccountState.INSTANCE.refreshBoundPhone(CurrentAccount.getInstance().getUid());

        // Re-binds the container to this object before the service is started with it.
        audioLinkContainer.cancel(this);
        AudioLinkService.INotificationSideChannel(audioLinkContainer, liveModel);

        // The check keeps a second cancelAll(LiveModel) call from registering this object twice.
        if (!EventBusWrapper.getDefault().isRegistered(this)) {
            EventBusWrapper.getDefault().register(this);
        }
    }

    /**
     * Pass null to return to the event bus posts.
     */
    public void INotificationSideChannel(setOnKeyListener listener) {
        this.listener = listener;
    }

    /**
     * Detaches the UI without ending the session: both panels get a null context and the activity
     * reference is dropped, while linkData and the sender stay.
     */
    public void getRoot() {
        if (hostPanel != null) {
            hostPanel.cancelAll(null);
        }

        if (userPanel != null) {
            userPanel.cancel(null);
        }

        activityRef = null;
    }

    public boolean connect() {
        return activityRef == null;
    }

    public boolean RemoteActionCompatParcelizer() {
        return linkData == null;
    }

    public boolean IconCompatParcelizer() {
        // True only when a session exists and linkData's flag is set; this is the same flag the
        // link-state checks test before calling resetSelfLink().
        return linkData != null && linkData.getDefaultImpl();
    }

    /**
     * Full teardown. It returns at once when there is no session, so a second call does nothing.
     * linkSender, listener and activityRef are kept.
     */
    public void getItem() {
        if (linkData == null) {
            return;
        }

        if (linkReceiver != null) {
            // The receiver is shut down and taken out of the singleton before the reference is
            // dropped, so no callback reaches a half-torn-down session.
            linkReceiver.GiftWishUploadImageAdapter$GiftWishAddImageViewHolder();
            onActionModeFinished.INotificationSideChannel().INotificationSideChannel(linkReceiver);
        }
        linkReceiver = null;

        AudioRoomRole.GiftWishUploadImageAdapter$GiftWishAddImageViewHolder();

        if (hostPanel != null) {
            hostPanel.INotificationSideChannel$Default();
            hostPanel.INotificationSideChannel();
        }
        hostPanel = null;

        if (userPanel != null) {
            userPanel.asInterface();
        }
        userPanel = null;

        // linkData.write() runs before the field is cleared; after this every session check in the
        // class fails.
        if (linkData != null) {
            linkData.write();
        }
        linkData = null;
        pendingSlt = -1;
        liveModel = null;

        if (EventBusWrapper.getDefault().isRegistered(this)) {
            EventBusWrapper.getDefault().unregister(this);
        }

        // The service is stopped last, after the event bus unregistration.
        AudioLinkService.cancel(audioLinkContainer);
    }

    /**
     * Fetches the link state for the room and reconciles it with local state; does nothing without
     * a session or a room. Failures and empty responses go through retryLater().
     */
    public void INotificationSideChannel$Stub$Proxy() {
        if (linkData == null || liveModel == null) {
            return;
        }

        AudioClubNetManager.cancelAll(liveModel.id, new ApiResponseListener() {
            @Override
            public void onSuccess(BaseApiResponse response) {
                // The listener receives the base response type and casts it to the typed response.
                handleLinkState((JsonModelResponse) response);
            }

            public void handleLinkState(JsonModelResponse<AudioClubLinkStateModle> response) {
                // A missing model is handled like a failed call, so it also uses up a retry.
                if (response == null || response.getModel() == null) {
                    retryLater();
                } else {
                    AudioClubLinkStateModle modle = response.getModel();
                    // Success resets the counter, so a later failure run gets its full three
                    // retries again.
                    linkStateRetryCount = 0;

                    // Checked again because the reply can arrive after getItem() has cleared the
                    // session.
                    if (linkData != null) {
                        IKLog.d("Link - ClubManager.getLinkStateInfo()" + modle.mker.size());
                        //设置默认开麦还是闭麦
                        linkData.GiftWishUploadImageAdapter$GiftWishAddImageViewHolder(modle.mker);
                        //设置座位列表
                        linkData.cancel(modle.seats);

                        IKLog.d("Link - getLinkStateInfo()");
                        //获取连麦信息
                        onTitleChanged.this.disconnect();

                        //解析连麦人信息，获取当前登陆人预状态，用户返回用户麦上麦下状态的判断
                        List<AudioLinkInfo> links = onTitleChanged.this.getInterfaceDescriptor();
                        // With an empty list or a list without the current user, the local link is
                        // reset only when linkData's flag is set. Example: links for ids 7 and 9,
                        // current uid 5, flag true, so resetSelfLink() runs.
                        if (CollectionHelpers.isEmpty(links)) {
                            if (linkData.getDefaultImpl()) {
                                onTitleChanged.this.resetSelfLink();
                            }
                        } else {
                            boolean selfInList = false;
                            for (AudioLinkInfo info : links) {
                                // Entries with a null user are skipped; once the user is found the
                                // rest of the loop does no more checks.
                                if (!selfInList && info.u != null) {
                                    if (info.u.id == CurrentAccount.getInstance().getUid()) {
                                        selfInList = true;
                                    }
                                }
                            }
                            if (!selfInList && linkData.getDefaultImpl()) {
                                onTitleChanged.this.resetSelfLink();
                            }
                        }
                    }
                }
            }

            @Override
            public void onFail(int errorCode, String errorMsg) {
                onWindowStartingSupportActionMode.GiftWishUploadImageAdapter("ClubManager", "getLinkStateInfo Fail");
                retryLater();
            }

            // Removing first leaves at most one retry queued; nothing is queued once the activity
            // is detached.
            private void retryLater() {
                handler.removeCallbacks(keepAliveRunnable);

                if (activityRef != null) {
                    // Waits 1000 ms before the next attempt.
                    handler.postDelayed(keepAliveRunnable, 1 * 1000L);
                }
            }
        }).GiftWishUploadImageAdapter$GiftWishAddImageViewHolder(new DefaultSubscriber("getLinkStateInfo error."));
    }

    /**
     * Null before cancelAll(LiveModel) and after getItem().
     */
    public LiveModel write() {
        return liveModel;
    }

    //拉取连麦状态失败时重试，最多3次
    private int linkStateRetryCount = 0;

    /**
     * Re-runs the link state fetch, up to three times. Trace: the first call fails and posts this;
     * runs bring the counter from 0 to 1, 1 to 2 and 2 to 3, each doing a fetch; on the next run
     * the counter is 3, so it is reset to 0 and no fetch is made.
     */
    private Runnable keepAliveRunnable = new Runnable() {
        @Override
        public void run() {
            if (linkStateRetryCount >= 3) {
                handler.removeCallbacks(keepAliveRunnable);
                linkStateRetryCount = 0;
                return;
            }

            linkStateRetryCount++;
            INotificationSideChannel$Stub$Proxy();
        }
    };

    /**
     * Sender callback: sends a keep-alive with the room id and the slot of linkData's current
     * link, and only when linkData has one.
     */
    @Override
    public void INotificationSideChannel() {
        IKLog.d("AudioLinkSenderCallBack.onAudioSendKeepAlive()");
        if (linkData == null) return;
        AudioLinkInfo linkInfo = linkData.INotificationSideChannel();
        if (linkInfo != null) {
            onWindowStartingSupportActionMode.GiftWishUploadImageAdapter("ClubManager",
                    "Send KeepAlive Message " + "" + " LiveId = " + liveModel.id + " slt = " + linkInfo.slt);
            linkSender.GiftWishUploadImageAdapter$GiftWishAddImageViewHolder(liveModel.id, linkInfo.slt);
        }
    }

    /**
     * Only logs; the value is not stored.
     */
    @Override
    public void cancelAll(int sidGet) {
        IKLog.d("AudioLinkSenderCallBack.onLinkSenderSidGet()");
    }

    /**
     * Ignored when linkData.cancel(uid) returns true for the sender; otherwise passed to the
     * listener, or, with no listener, posted as hasWindowFeature unless the getWrappedView check
     * is true.
     */
    @Override
    public void cancelAll(AudioLinkInfo info, int sikId) {
        if (linkData != null) {
            if (linkData.cancel(info.u.id)) {
                return;
            }
            if (listener != null)
                listener.INotificationSideChannel(info, sikId);
            else if (!getWrappedView.GiftWishUploadImageAdapter().INotificationSideChannel$Default()) {
                EventBusWrapper.getDefault().post(new hasWindowFeature(info, sikId));
            }
        }
    }

    /**
     * On connection the known links are pushed out again through disconnect().
     */
    @Override
    public void cancel() {
        IKLog.d("AudioLinkSenderCallBack.onServiceConnected()");
        disconnect();
    }

    @Override
    public void cancelAll() {
        IKLog.d("AudioLinkSenderCallBack.onServiceDisconnected()");
    }

    /**
     * Rebinds the container and starts the service again with the current room, only while a
     * session exists.
     */
    @Override
    public void INotificationSideChannel$Stub() {
        IKLog.d("AudioLinkSenderCallBack.onServiceNotAvailable()");
        if (linkData == null)
            return;

        audioLinkContainer.cancel(this);
        AudioLinkService.INotificationSideChannel(audioLinkContainer, liveModel);
    }

    /**
     * Returns a new list, so callers can change it without touching linkData; never null, empty
     * without a session.
     */
    public List<AudioLinkInfo> getInterfaceDescriptor() {
        IKLog.d("Link - getLinkModels()");
        List<AudioLinkInfo> linkModels = new ArrayList<>();
        if (linkData == null) {
            return linkModels;
        }
        linkModels.addAll(linkData.GiftWishUploadImageAdapter());
        return linkModels;
    }

    //获取连麦人信息
    public SparseArray<AudioLinkInfo> getDefaultImpl() {
        // Returns null rather than an empty array when there is no session, unlike the list
        // getters.
        if (linkData == null) {
            return null;
        }
        return linkData.GiftWishUploadImageAdapter$GiftWishAddImageViewHolder();
    }

    //获取连麦人信息
    public AudioLinkInfo[] asBinder() {
        // Always two entries, read from keys 1 and 2 of the sparse array; a missing key leaves
        // null. Example: links under keys 1 and 3 give [link at key 1, null].
        AudioLinkInfo[] infos = new AudioLinkInfo[2];

        if (linkData != null) {
            SparseArray<AudioLinkInfo> links = linkData.GiftWishUploadImageAdapter$GiftWishAddImageViewHolder();
            infos[0] = links.get(1);
            infos[1] = links.get(2);
        }

        return infos;
    }

    //获取座位信息
    public List<LinkSeatModel> onTransact() {
        // A copy of the seat list; empty without a session.
        List<LinkSeatModel> result = new ArrayList<>();
        if (linkData == null) {
            return result;
        }
        result.addAll(linkData.cancelAll());
        return result;
    }

    /**
     * Copy of linkData's LiveLinkModel list; updateLinkUsers posts it on every run.
     */
    public List<LiveLinkModel> setDefaultImpl() {
        List<LiveLinkModel> result = new ArrayList<>();
        if (linkData == null) {
            return result;
        }
        result.addAll(linkData.cancel());
        return result;
    }

    /**
     * After link info arrives the links are pushed out, and with keepSeatOpen a creator also takes
     * seat 1.
     */
    @Override
    public void GiftWishUploadImageAdapter$GiftWishAddImageViewHolder() {
        IKLog.d("Link - onGotLinkInfoCallBack()");
        if (linkData == null) {
            return;
        }
        disconnect();
        if (keepSeatOpen) {
            autoLinkMicIfCreator();
        }
    }

    //获取连麦信息
    public void disconnect() {
        // Re-reads the links, updates the container with the session id and room, then runs the
        // shared update without the relink handshake.
        List<AudioLinkInfo> links = getInterfaceDescriptor();
        IKLog.d("Link - onGotLinkInfo()" + links.size());
        audioLinkContainer.GiftWishUploadImageAdapter$GiftWishAddImageViewHolder(links, read(), liveModel);
        updateLinkUsers(links, read(), false);
    }

    /**
     * Shared update for every change in the link list: sets the mic mute state for the current
     * user, resets the local link when the user is missing, does the handshake on relink,
     * refreshes the seat UI and, for a creator, reports who holds slots 1 and 2.
     */
    private void updateLinkUsers(List<AudioLinkInfo> links, long uid, boolean isReLink) {
        AudioLinkInfo curr = findSelf(links);
        if (curr != null) {
            // Only a mute value of 1 counts as muted; any other value unmutes. Example: mute 1
            // gives true, which goes to the container, and the event carries 1.
            boolean isMicMute = curr.mute == 1;
            audioLinkContainer.GiftWishUploadImageAdapter$GiftWishAddImageViewHolder(isMicMute);
            EventBusWrapper.getDefault().post(new SeatMuteChangedEvent(curr.u.id, curr.mute));
        }

        // The user is missing from the list while linkData still has its flag set, so the local
        // link is reset.
        if (linkData.getDefaultImpl() && curr == null) {
            resetSelfLink();
        }

        //握手
        if (isReLink && curr != null) {
            // Handshake only on a relink with the user in the list: the container gets the room
            // id, pladr and slot, and the sender gets the session id.
            audioLinkContainer.cancelAll(liveModel.id, curr.pladr, curr.slt);
            if (linkSender != null) {
                linkSender.GiftWishUploadImageAdapter$GiftWishAddImageViewHolder(uid);
            }
        }

        // The listener gets the links with a fresh seat copy; without one the same data is posted,
        // unless the getWrappedView check is true.
        if (listener != null)
            listener.GiftWishUploadImageAdapter$GiftWishAddImageViewHolder(links, onTransact());// 刷新连麦人列表 UI
        else if (!getWrappedView.GiftWishUploadImageAdapter().INotificationSideChannel$Default()) {
            EventBusWrapper.getDefault().post(new addActiveDelegate(links, onTransact()));
        }

        // Posted on every run, whether or not a listener is set.
        EventBusWrapper.getDefault().post(new setCompatVectorFromResourcesEnabled(setDefaultImpl()));

        // Creator only; an empty slot is sent as 0. Example: slot 1 held by id 42 and slot 2 empty
        // gives cancel(42, 0).
        if (liveModel.isCreator()) {
            AudioLinkInfo[] linkers = asBinder();
            int b = linkers[0] == null ? 0 : linkers[0].u.id;
            int w = linkers[1] == null ? 0 : linkers[1].u.id;
            createIntentFilterForBroadcastReceiver.INSTANCE.cancel(b, w);
        }
    }

    /**
     * Only for the room creator with a session. When linkData.cancelAll(uid) is true, the mode
     * value that cancel(Activity, boolean) fills from the link mode is set to 2; otherwise seat 1
     * is requested for the user with the session id.
     */
    private void autoLinkMicIfCreator() {
        if (liveModel != null && liveModel.isCreator()) {
            if (linkData != null) {
                if (linkData.cancelAll(CurrentAccount.getInstance().getUid())) {
                    linkData.INotificationSideChannel$Default(2);
                } else {
                    linkSender.GiftWishUploadImageAdapter$GiftWishAddImageViewHolder(CurrentAccount.getInstance().getUid(), 1, read());
                }
            }
        }
    }

    /**
     * -1 without a session; otherwise linkData's value for the current uid.
     */
    public int search() {
        if (linkData != null) {
            return linkData.asBinder(CurrentAccount.getInstance().getUid());
        }
        return -1;
    }

    /**
     * Only for audio club rooms. Managers open the host panel with -1 and false; other users get
     * one of three user panel calls chosen by linkData.setDefaultImpl(): 0, 2 or any other value.
     */
    public void getExtras() {
        if (liveModel != null && liveModel.isAudioClub()) {
            EventBusWrapper.getDefault().post(new setPrecomputedText());
            if (AudioRoomRole.canManageRoom()) {
                if (hostPanel != null) {
                    hostPanel.cancelAll(-1, false);
                }
            } else if (userPanel != null) {
                if (linkData.setDefaultImpl() == 0) {
                    userPanel.GiftWishUploadImageAdapter$GiftWishAddImageViewHolder(-1);
                } else if (linkData.setDefaultImpl() == 2) {
                    userPanel.INotificationSideChannel$Stub();
                } else {
                    userPanel.INotificationSideChannel$Stub$Proxy();
                }
            }
        }
    }

    private void resetSelfLink() {
        audioLinkContainer.GiftWishUploadImageAdapter();
        if (linkData != null) {
            linkData.asInterface(0);
            linkData.INotificationSideChannel$Default(0);
        }
    }

    /**
     * True only when the current user's entry has hold set and a nonzero dis_slt; false for a null
     * or empty list.
     */
    private boolean isSelfHeld(List<AudioLinkInfo> links) {
        if (links != null && !links.isEmpty()) {
            int uid = CurrentAccount.getInstance().getUid();
            for (AudioLinkInfo link : links) {
                if (link.u.id == uid && link.hold && link.dis_slt != 0) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Returns the first entry for the current uid, or null for a null or empty list or when the
     * user is absent.
     */
    private AudioLinkInfo findSelf(List<AudioLinkInfo> links) {
        AudioLinkInfo curr = null;
        if (links != null && !links.isEmpty()) {
            int uid = CurrentAccount.getInstance().getUid();
            for (AudioLinkInfo link : links) {
                if (link.u.id == uid) {
                    curr = link;
                    break;
                }
            }
        }
        return curr;
    }

    @Override
    public void onLoveValueClick(UserModel userModel) {
        // Returns silently without a user or a live activity; the dialog gets the room and the
        // clicked user.
        if (userModel == null) return;

        if (activityRef == null) {
            return;
        }
        Context ctx = activityRef.get();
        if (ctx == null) {
            return;
        }

        // Role is 1 when AudioRoomRole.canManageRoom() is true, otherwise 2.
        int roomRole = AudioRoomRole.canManageRoom() ? 1 : 2;
        MakeFriendLoveValueListDialog dialog = new MakeFriendLoveValueListDialog(ctx, roomRole, liveModel, userModel);
        SafeDialogs.showSafely(dialog);
    }

    //发起点击头像请求
    @Override
    public void onSeatUserClick(UserModel model, int audienceType, int position) {
        if (model == null) {
            return;
        }

        // The user's own avatar opens the own info dialog here; any other user is posted as an
        // AppCompatDelegate event with audience type and position.
        if (model.id == CurrentAccount.getInstance().getUid()) {
            showSelfInfoDialog(model, audienceType);
        } else {
            EventBusWrapper.getDefault().post(new AppCompatDelegate(model, audienceType, position));
        }
    }

    //点击座位，弹出管理弹窗  true
    @Override
    public void onEmptySeatClick(int seatIndex) {
        // Users who can manage the room get seat settings; everyone else asks to take that seat.
        if (AudioRoomRole.canManageRoom()) {//主播
            showSeatSettingDialog(seatIndex);
        } else {
            requestLinkMic(seatIndex);
        }
    }

    //点击座位，弹出 弹窗
    private void showSeatSettingDialog(int seatIndex) {
        // Needs a live activity and a session; the seat state is read once and kept final, so all
        // three callbacks use the state from when the dialog opened.
        if (activityRef == null) {
            return;
        }
        Context ctx = activityRef.get();
        if (ctx == null) {
            return;
        }
        if (linkData == null) {
            return;
        }
        SeatSettingDialog dialog = new SeatSettingDialog(ctx);
        final int seatState = linkData.GiftWishUploadImageAdapter(seatIndex);
        dialog.GiftWishUploadImageAdapter$GiftWishAddImageViewHolder(seatState, seatIndex);
        dialog.setSeatSettingListener(new SeatSettingDialog.cancel() {
            @Override
            public void INotificationSideChannel() {
                if (linkSender == null) return;
                if (MicLinkState.getInstance().isOnMic()) {
                    onTitleChanged.this.confirmQuitMic();
                } else {
                    linkSender.GiftWishUploadImageAdapter$GiftWishAddImageViewHolder(CurrentAccount.getInstance().getUid(), seatIndex, onTitleChanged.this.read());
                }
            }

            @Override
            public void GiftWishUploadImageAdapter() {
                if (linkSender == null) return;
                // Toggles the seat: state 0 sends op 1, any other state sends 0. Example:
                // seatState 2 gives op 0.
                int op = seatState == 0 ? 1 : 0;
                linkSender.cancelAll(onTitleChanged.this.read(), CurrentAccount.getInstance().getUid(), seatIndex, op);
            }

            @Override
            public void GiftWishUploadImageAdapter$GiftWishAddImageViewHolder() {
                // Opens the host panel at this seat with true, unlike the -1 and false that
                // getExtras() uses.
                if (hostPanel != null) {
                    hostPanel.cancelAll(seatIndex, true);
                }
            }
        });
        SafeDialogs.showSafely(dialog);
    }

    // 点击下麦
    // 包括自己下麦和踢人
    public void GiftWishUploadImageAdapter(String context, int index) {
        // No-op before the first cancel(Activity, boolean); the string and the index go to the
        // sender with the current uid.
        if (linkSender == null) {
            return;
        }
        linkSender.GiftWishUploadImageAdapter$GiftWishAddImageViewHolder(context, CurrentAccount.getInstance().getUid(), index);
    }

    // 关闭座位接口
    public void GiftWishUploadImageAdapter(String context, int order, int status) {
        // Same guard; the current uid goes to the sender before order and status.
        if (linkSender == null) {
            return;
        }
        linkSender.cancelAll(context, CurrentAccount.getInstance().getUid(), order, status);
    }

    //取消关闭座位接口
    public void cancelAll(String context, int order) {
        // Same guard; only the string and the order are passed.
        if (linkSender == null) {
            return;
        }
        linkSender.INotificationSideChannel(context, order);
    }

    public void cancel(String context) {
        // Same guard; forwards the string alone.
        if (linkSender == null) {
            return;
        }
        linkSender.cancelAll(context);
    }

    //主播下麦
    private void confirmQuitMic() {

        // Needs a live activity. The confirm button sends the same leave-mic call the 601
        // keep-alive error and ClubQuitMicEvent use, with the session id and linkData's mute
        // value; the other button only dismisses.
        if (activityRef == null) {
            return;
        }

        Context ctx = activityRef.get();
        if (ctx == null) {
            return;
        }

        ConfirmDialogs.showAlertDialog(ctx, "\u63d0\u793a", "\u786e\u5b9a\u8981\u4e0b\u9ea6\u5417\uff1f", "\u53d6\u6d88", "\u786e\u5b9a\u4e0b\u9ea6", new InkeAlertDialog.GiftWishUploadImageAdapter() {
            @Override
            public void cancel(InkeAlertDialog customDialog) {
                customDialog.dismiss();
                linkSender.INotificationSideChannel(onTitleChanged.this.read(), linkData.asInterface());
            }

            @Override
            public void INotificationSideChannel(InkeAlertDialog customDialog) {
                customDialog.dismiss();
            }
        });
    }

    //自己上麦
    private void requestLinkMic(int slt) {
        // A user already on the mic gets a toast; otherwise, when applying is required, the user
        // panel starts an application, and if not, it links straight to the given slot.
        if (MicLinkState.getInstance().isOnMic()) {
            MainThreadToast.showText("\u60a8\u5df2\u7ecf\u5728\u9ea6\u4e0a");
        } else {
            if (userPanel == null) {
                return;
            }

            if (MicLinkState.getInstance().isApplyRequired()) {
                userPanel.INotificationSideChannel$Stub$Proxy();
            } else {
                userPanel.GiftWishUploadImageAdapter$GiftWishAddImageViewHolder(slt);
            }
        }
    }

    private void showSelfInfoDialog(UserModel info, int audienceType) {

        // Needs a live activity, a user and a room; the Activity type is needed by the dialog
        // constructor, and audience type 1 turns the dialog's flag on.
        if (activityRef == null) {
            return;
        }

        Activity ctx = activityRef.get();
        if (ctx == null) {
            return;
        }

        if (info == null) {
            return;
        }

        if (liveModel == null)
            return;

        RoomUserInfoBaseDialog userInfoDialog = new MyRoomUserInfoDialog(ctx);
        userInfoDialog.GiftWishUploadImageAdapter(audienceType == 1);
        userInfoDialog.cancelAll(info, true, null, liveModel.live_type);
        userInfoDialog.cancelAll(null);
        SafeDialogs.showSafely(userInfoDialog);
    }

    //上麦用户 id list
    @Override
    public void GiftWishUploadImageAdapter$GiftWishAddImageViewHolder(AudioLinkUsersMsg linkUsersMsg) {

        // Handled on the handler's thread so it is ordered with the other socket callbacks.
        handler.post(() -> onLinkUsersChanged(linkUsersMsg));
    }

    private void onLinkUsersChanged(AudioLinkUsersMsg linkUsersMsg) {
        // Messages whose version linkData rejects are dropped; an accepted one stores its version,
        // seats and users before the links are pushed out.
        if (linkData != null) {
            boolean isCurrVersion = linkData.INotificationSideChannel(linkUsersMsg.version);
            if (isCurrVersion) {
                linkData.cancel(linkUsersMsg.version);
                linkData.cancel(linkUsersMsg.seat);
                linkData.INotificationSideChannel(linkUsersMsg.link_users);
                List<AudioLinkInfo> links = getInterfaceDescriptor();
                audioLinkContainer.GiftWishUploadImageAdapter$GiftWishAddImageViewHolder(links, read(), liveModel);
                updateLinkUsers(links, read(), false);
            }
        }
    }

    //socket 自己上、下麦
    @Override
    public void cancelAll(AudioLinkUsersMsg linkUsersMsg) {
        handler.post(() -> onSelfLinkChanged(linkUsersMsg));
    }

    /**
     * Same version gate. If linkData's flag is already set, only the session id goes to the
     * sender; otherwise the link is rebuilt with mode 2, the current time, the new users, the
     * linking container sequence and a relink update.
     */
    private void onSelfLinkChanged(AudioLinkUsersMsg linkUsersMsg) {
        if (linkData != null) {
            boolean isCurrVersion = linkData.INotificationSideChannel(linkUsersMsg.version);
            if (isCurrVersion) {
                linkData.cancel(linkUsersMsg.version);
                linkData.cancel(linkUsersMsg.seat);

                if (linkData.getDefaultImpl()) {
                    linkSender.GiftWishUploadImageAdapter$GiftWishAddImageViewHolder(read());
                } else {
                    linkData.INotificationSideChannel$Default(2);
                    linkData.GiftWishUploadImageAdapter$GiftWishAddImageViewHolder(System.currentTimeMillis());
                    linkData.INotificationSideChannel(linkUsersMsg.link_users);
                    List<AudioLinkInfo> links = getInterfaceDescriptor();
                    audioLinkContainer.INotificationSideChannel(links, read(), liveModel);
                    updateLinkUsers(links, read(), true);

                    // A held seat sends 1 with 0 after linking, through the host call when
                    // AudioRoomRole.canManageRoom() is true and the user call otherwise.
                    if (isSelfHeld(links) && linkSender != null && liveModel != null) {
                        if (AudioRoomRole.canManageRoom()) {
                            linkSender.INotificationSideChannel(liveModel.id, CurrentAccount.getInstance().getUid(), 1, 0);
                        } else {
                            linkSender.cancel(1, "self", 0);
                        }
                    }
                }
            }
        }
    }

    //个人实时魅力值
    @Override
    public void GiftWishUploadImageAdapter(List<MakeFriendAudiosLoveValue> models) {

        // Posted so the list reaches the UI on the handler's thread.
        handler.post(() -> dispatchLoveValues(models));
    }

    /**
     * Takes a raw List; it goes to the listener, or to the event bus as setDefaultNightMode unless
     * the getWrappedView check is true.
     */
    private void dispatchLoveValues(List models) {
        if (listener != null)
            listener.cancelAll(models);
        else if (!getWrappedView.GiftWishUploadImageAdapter().INotificationSideChannel$Default()) {
            EventBusWrapper.getDefault().post(new setDefaultNightMode(models));
        }
    }

    //社交top3
    @Override
    public void GiftWishUploadImageAdapter(UpdateTop3Rank model) {

        handler.post(() -> dispatchTop3Rank(model));
    }

    /**
     * The rank model itself is posted when no listener is set.
     */
    private void dispatchTop3Rank(UpdateTop3Rank model) {
        if (listener != null)
            listener.cancelAll(model);
        else if (!getWrappedView.GiftWishUploadImageAdapter().INotificationSideChannel$Default()) {
            EventBusWrapper.getDefault().post(model);
        }
    }

    // 伴唱模式
    @Override
    public void INotificationSideChannel(AccompanyModeModel model) {

        handler.post(() -> dispatchAccompanyMode(model));
    }


    /**
     * No event bus fallback: without a listener the model is dropped.
     */
    private void dispatchAccompanyMode(AccompanyModeModel model) {
        if (listener != null) {
            listener.INotificationSideChannel(model);
        }
    }

    //上麦协议，判断是否同意上麦
    @Override
    public void INotificationSideChannel(ClubLinkMKAgreeModel agreeModel) {

        handler.post(() -> GiftWishUploadImageAdapter$GiftWishAddImageViewHolder(agreeModel));
    }

    /**
     * Version-gated like the link user messages; an accepted one sends "agree" with the session id
     * and the slot.
     */
    private void handleAgree(ClubLinkMKAgreeModel agreeModel) {
        if (linkData != null) {
            boolean isCurrVersion = linkData.INotificationSideChannel(agreeModel.version);
            if (isCurrVersion) {
                linkData.cancel(agreeModel.version);
                linkSender.GiftWishUploadImageAdapter$GiftWishAddImageViewHolder("agree", read(), agreeModel.slt);
            }
        }
    }

    //座位开麦闭麦状态变更
    @Override
    public void GiftWishUploadImageAdapter(int micType) {
        // Refreshes the panel for the user's role, then posts the mic type to the event bus.
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (AudioRoomRole.canManageRoom()) {
                    if (hostPanel != null) {
                        hostPanel.cancel();
                    }
                } else {
                    if (userPanel != null) {
                        userPanel.INotificationSideChannel$Default();
                    }
                }

                EventBusWrapper.getDefault().post(new isCompatVectorFromResourcesEnabled(micType));
            }
        });
    }

    //同意上麦
    @Override
    public void cancel(ClubLinkMKAgreeModel agreeModel) {

        handler.post(() -> agreeLinkMic(agreeModel));
    }

    /**
     * Runs only with a session, a sender and linkData's flag unset. With mic permission the agree
     * is sent now; otherwise the slot is kept in pendingSlt, and then either the permission is
     * requested with code 300, which the permission result handler checks, or a tip dialog is
     * shown.
     */
    private void agreeLinkMic(ClubLinkMKAgreeModel agreeModel) {
        if (linkData != null && linkSender != null && !linkData.getDefaultImpl()) {
            boolean permissionsEnable = InkePermission.hasPermissions(RuntimePermissions.MICROPHONE);
            if (permissionsEnable) {
                linkSender.cancelAll(read(), "agree", agreeModel.slt);
            } else {
                if (activityRef != null) {
                    Context context = activityRef.get();
                    pendingSlt = agreeModel.slt;

                    String[] perms = RuntimePermissions.getDeniedPermissions(context, RuntimePermissions.MICROPHONE);
                    if (perms != null && perms.length > 0) {
                        if (PermissionTips.canRequestMicrophone()) {
                            InkePermission.requestPermissions(context, ApplicationContextHolder.getResString(com.cyvozo.gift.R.string.apply_for_permission),
                                    300, perms);
                        } else {
                            PermissionTips.showTipDialog(context, PermissionTips.microphoneTip());
                        }
                    }
                }
            }
        }
    }

    @Override
    public void INotificationSideChannel(KeepAliveEvent event) {

        handler.post(new Runnable() {
            @Override
            public void run() {
                if (event != null && linkSender != null && null != linkData) {
                    // On the 601 error while linkData's flag is set, sends the same leave-mic call
                    // as confirmQuitMic().
                    if (event.isError601() && linkData.getDefaultImpl()) { // 在麦上，抱麦未成功 || 用户在麦上，发送保麦不成功
                        linkSender.INotificationSideChannel(onTitleChanged.this.read(), linkData.asInterface());
                    }
                }
            }
        });
    }

    //我的权限变更
    @Override
    public void cancel(ClubPermissionModel permission) {
        if (permission == null) {
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Only permissions aimed at the current user are handled; a to_uid of 0 is
                // ignored.
                if (permission.to_uid != 0) {
                    if (permission.to_uid == CurrentAccount.getInstance().getUid()) {
                        // Read before AudioRoomRole.cancelAll runs, so the check uses the value
                        // from before that call; hostPanel then gets the same first step getItem()
                        // runs when the new permission is not a manager one.
                        boolean isBo = AudioRoomRole.canManageRoom();
                        AudioRoomRole.cancelAll(liveModel, permission);
                        if (isBo) {
                            if (!permission.isManager() && hostPanel != null) {
                                hostPanel.INotificationSideChannel$Default();
                            }
                        }
                        EventBusWrapper.getDefault().post(new installViewFactory());
                    }
                }
            }
        });
    }

    @Override
    public void INotificationSideChannel(applyDayNightToActiveDelegates request) {

        handler.post(new Runnable() {
            @Override
            public void run() {
                // The request goes to the host panel for room managers and to the user panel for
                // everyone else.
                if (AudioRoomRole.canManageRoom()) {
                    if (hostPanel != null) {
                        hostPanel.INotificationSideChannel(request);
                    }
                } else {
                    if (userPanel != null) {
                        userPanel.INotificationSideChannel(request);
                    }
                }
            }
        });
    }

    @Override
    public void cancel(final MuteMessage muteMessage) {
        if (muteMessage == null) {
            return;
        }

        handler.post(new Runnable() {
            @Override
            public void run() {
                if (linkSender != null) {
                    linkSender.cancel(muteMessage.mute, "owner", 0);
                }
            }
        });
    }


    @Override
    public void INotificationSideChannel(final MuteMessage muteMessage) {
        if (muteMessage == null) return;
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Stores the mute value for op_uid and posts the same SeatMuteChangedEvent that
                // updateLinkUsers() posts.
                if (linkData != null) {
                    linkData.cancelAll(muteMessage.op_uid, muteMessage.mute);
                }
                EventBusWrapper.getDefault().post(new SeatMuteChangedEvent(muteMessage.op_uid, muteMessage.mute));
            }
        });
    }

    //**************ClubLinkMicLeave*******************//
    @Override
    public void GiftWishUploadImageAdapter$GiftWishAddImageViewHolder(final MicLeaveEvent entity) {
        if (entity == null) {
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                // The away flag is stored for the user before the event is posted again for the
                // screen.
                if (linkData != null) {
                    linkData.GiftWishUploadImageAdapter$GiftWishAddImageViewHolder(entity.getUid(), entity.is_away());
                }

                EventBusWrapper.getDefault().post(entity);
            }
        });
    }
    //**************ClubLinkMicLeave*******************//

    @Override
    public void INotificationSideChannel(final MuteResponseMessage response) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // The container's mute flag is set from every response, and linkData's value only
                // when the response is for the current user.
                audioLinkContainer.GiftWishUploadImageAdapter$GiftWishAddImageViewHolder(response.mute == 1);
                if (response.userid == CurrentAccount.getInstance().getUid()) {
                    if (linkData != null) {
                        linkData.asInterface(response.mute);
                    }
                }
            }
        });

    }

    @Override
    public void GiftWishUploadImageAdapter(SioMessage s) {
        // Shown directly, without the handler post the other callbacks use.
        MainThreadToast.showText(s.msg);
    }

    @Override
    public void GiftWishUploadImageAdapter() {

    }

    //语音房和视频房倒下模式同步
    @Override
    public void GiftWishUploadImageAdapter(RoomModeChangeModel model) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Re-posted on the handler's thread with no change.
                EventBusWrapper.getDefault().post(model);
            }
        });

    }

    public void GiftWishUploadImageAdapter$GiftWishAddImageViewHolder(ClubLinkMKAgreeModel entity) {
        handleAgree(entity);
    }

    //撮合匹配成功
    @Override
    public void cancel(FriendModeModel friendModeModel) {

        handler.post(new Runnable() {
            @Override
            public void run() {
                // Dropped without a room. For type 4 each match model is parsed with the room id
                // before the model is posted.
                if (liveModel == null) {
                    return;
                }
                if (friendModeModel != null && friendModeModel.modelType == 4
                        && friendModeModel.matchModels != null) {
                    for (int j = 0; j < friendModeModel.matchModels.size(); j++) {
                        friendModeModel.matchModels.get(j).parsePublicMessage(liveModel.id);
                    }
                }
                EventBusWrapper.getDefault().post(friendModeModel);

            }
        });
    }

    //PK模式切换
    @Override
    public void INotificationSideChannel(final PkModeModel pkModeModel) {

        handler.post(new Runnable() {
            @Override
            public void run() {
                // Posted only when both a room and a model are present.
                if (liveModel == null) {
                    return;
                }

                if (pkModeModel != null) {
                    EventBusWrapper.getDefault().post(pkModeModel);
                }
            }
        });
    }


    @Override
    public void GiftWishUploadImageAdapter$GiftWishAddImageViewHolder(final SioMessage message) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Success clears linkData's mute value to 0; a failure shows the message text.
                if (message.isSuccess()) {
                    if (linkData != null) {
                        linkData.asInterface(0);
                    }
                } else {
                    MainThreadToast.showText(message.msg);
                }

            }
        });
    }

    @Override
    public void INotificationSideChannel(final SioMessage message) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Only failures are shown.
                if (!message.isSuccess()) {
                    MainThreadToast.showText(message.msg);
                }
            }
        });
    }

    public void onEventMainThread(initializePanelDecor event) {
        // 300：申请录音权限时的请求码
        if (event.GiftWishUploadImageAdapter$GiftWishAddImageViewHolder == 300) {
            if (linkSender != null) {
                linkSender.cancelAll(read(), "agree", pendingSlt);
            }
        }
    }

    public void onEventMainThread(final ClubLinkMicEvent event) {
        IKLog.d("ClubManager", "ClubLinkMicEvent");
        autoLinkMicIfCreator();
    }

    public void onEventMainThread(final ClubQuitMicEvent event) {
        IKLog.d("ClubManager", "ClubQuitMicEvent");
        // Sends the leave-mic call only while linkData's flag is set.
        if (linkSender != null && linkData != null && linkData.getDefaultImpl()) {
            linkSender.INotificationSideChannel(read(), linkData.asInterface());
        }
    }

    public void asInterface() {
        IKLog.d("ClubManager", "cancelSendAskKeepAlive");
        // Forwards to the user panel only; the host panel is not touched.
        if (userPanel != null) {
            userPanel.cancel();
        }
    }

    public boolean MediaBrowserCompat() {
        // True when either panel reports true.
        return (userPanel != null && userPanel.GiftWishUploadImageAdapter()) ||
                (hostPanel != null && hostPanel.GiftWishUploadImageAdapter());
    }

    public AppCompatCallback INotificationSideChannel$Default() {
        // Null before the first cancel(Activity, boolean); otherwise the sender as its
        // AppCompatCallback type.
        if (linkSender == null) {
            return null;
        }
        return linkSender;
    }

    //设置房间封面图
    public void cancelAll(RoomBgInfo bgInfo) {
        // Ignored without a room; otherwise the background is set on the current room model.
        if (liveModel == null) {
            return;
        }
        liveModel.bg = bgInfo;
    }

    public int cancel(int position) {
        // -1 without a session.
        if (linkData == null) {
            return -1;
        }
        return linkData.INotificationSideChannel(position);
    }

    public long read() {
        // Session id from linkData, or 0 without a session; most sender calls take this as their
        // first argument.
        if (linkData == null) {
            return 0;
        }
        return linkData.getInterfaceDescriptor();
    }

    /**
     * This and the thin forwards below skip the session check, so they reach the container even
     * before a room is bound.
     */
    public void INotificationSideChannel$Stub(int elementIndex) {
        audioLinkContainer.INotificationSideChannel(elementIndex);
    }

    public void asInterface(int count) {
        audioLinkContainer.GiftWishUploadImageAdapter(count);
    }

    public void INotificationSideChannel$Default(int elementCount) {
        audioLinkContainer.cancel(elementCount);
    }

    public void asBinder(int count) {
        audioLinkContainer.GiftWishUploadImageAdapter$GiftWishAddImageViewHolder(count);
    }


    public void GiftWishUploadImageAdapter(String sid) {
        audioLinkContainer.INotificationSideChannel(sid);
    }

    public void GiftWishUploadImageAdapter$GiftWishAddImageViewHolder(String pladr) {
        audioLinkContainer.GiftWishUploadImageAdapter$GiftWishAddImageViewHolder(pladr);
    }

    public void cancelAll(String ip) {
        audioLinkContainer.GiftWishUploadImageAdapter(ip);
    }


    public void getNotifyChildrenChangedOptions() {
        audioLinkContainer.GiftWishUploadImageAdapter$GiftWishAddImageViewHolder();
    }

    public void getServiceComponent() {
        audioLinkContainer.INotificationSideChannel$Stub();
    }

    //设置发送音频
    public void cancelAll(boolean enable) {
        audioLinkContainer.GiftWishUploadImageAdapter$GiftWishAddImageViewHolder(enable);
    }

    //设置音频增益
    public void cancelAll(float value) {
        audioLinkContainer.cancel(value);
    }


    //设置是否伴唱模式
    public void cancel(boolean enable) {
        // Enabling calls the container's asInterface(); disabling calls
        // INotificationSideChannel$Default().
        if (enable) {
            audioLinkContainer.asInterface();
        } else {
            audioLinkContainer.INotificationSideChannel$Default();
        }
    }


    public int GiftWishUploadImageAdapter$GiftWishAddImageViewHolder(int slt) {
        // -1 without a session.
        if (linkData == null) {
            return -1;
        }
        return linkData.GiftWishUploadImageAdapter$GiftWishAddImageViewHolder(slt);
    }

    /**
     * Needs a sender and a bound room. Mode 2 sends the room id and the mode, mode 3 uses a
     * separate call, any other mode the plain one; the final call with the room id is sent in
     * every case. Example: mode 3 gives INotificationSideChannel(id), then the final call.
     */
    public void isConnected() {
        if (linkSender == null) return;
        switch (liveModel.mode) {
            case 2:
                linkSender.cancel(liveModel.id, liveModel.mode);
                break;
            case 3:
                linkSender.INotificationSideChannel(liveModel.id);
                break;
            default:
                linkSender.cancel(liveModel.id);
                break;
        }

        linkSender.GiftWishUploadImageAdapter$GiftWishAddImageViewHolder(liveModel.id);
    }
}
