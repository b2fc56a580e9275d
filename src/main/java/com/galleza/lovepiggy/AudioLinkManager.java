package com.galleza.lovepiggy;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.util.Pair;

import com.quavatro.cyvozo.business.audio.club.AudioClubNetManager;
import com.quavatro.cyvozo.business.audio.club.apply.dialog.GuestDialog;
import com.quavatro.cyvozo.business.audio.club.entity.LinkApplyUserEntity;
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
import com.quavatro.cyvozo.business.audio.club.seatSetting.ui.SeatSettingDialog;
import com.quavatro.cyvozo.business.audio.club.service.AudioLinkService;
import com.quavatro.cyvozo.business.audio.club.msg.AudioLinkInfo;
import com.quavatro.cyvozo.business.audio.club.msg.AudioLinkUsersMsg;
import com.quavatro.cyvozo.business.audio.club.msg.MuteMessage;
import com.quavatro.cyvozo.business.audio.club.msg.MuteResponseMessage;
import com.quavatro.cyvozo.business.audio.club.msg.SioMessage;
import com.quavatro.cyvozo.business.audio.event.KeepAliveEvent;
import com.quavatro.cyvozo.business.audio.makefriend.model.MakeFriendAudiosLoveValue;
import com.quavatro.cyvozo.business.room.entity.live.LiveUsersResultModel;
import com.quavatro.cyvozo.business.room.model.live.manager.LiveNetManager;
import com.quavatro.cyvozo.business.room.pk.model.PkModeModel;
import com.quavatro.cyvozo.business.user.account.event.UpdateTop3Rank;
import com.quavatro.cyvozo.business.audio.club.view.MakeFriendLoveValueListDialog;
import com.quavatro.cyvozo.common.plugin.model.LiveModel;
import com.quavatro.cyvozo.common.plugin.model.UserModel;
import com.quavatro.cyvozo.common.widget.dialog.InkeAlertDialog;
import com.quavatro.cyvozo.logger.IKLog;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscription;

/**
 * The seats (mic links) of one club room as its room screen sees them: the users on the seats and
 * the seats, fetched with the room's link state, and what a tap on a seat does. Going on the mic
 * is handed to the room's link sender through ClubLinkMicEvent; leaving it hangs up the user's link.
 * The room's link messages come in through its AudioClubMessageHandler and are handled on the main
 * thread.
 */
public class AudioLinkManager implements LinkController, GameCallback, ClubMessageCallback {

    private final WeakReference<Activity> activityRef;
    private final LiveModel liveModel;
    private LinkManagerListener listener;
    private final List<AudioLinkInfo> linkInfos = new ArrayList<>();
    private final List<LiveLinkModel> linkModels = new ArrayList<>();
    private final List<LinkSeatModel> seatModels = new ArrayList<>();
    /**
     * The current user's mic push and the streams of the other users on the seats, run by
     * AudioLinkService; null until the service is bound.
     */
    private IAudioLinkService linkService;
    private boolean serviceBound;
    /** The voice power of each seat's stream goes to the seat views; a started push is kept alive. */
    private final AudioLinkCallback.Stub linkCallback = new AudioLinkCallback.Stub() {
        @Override
        public void onAudioLinkInfo(AudioLinkInfo info, int volume) {
            handler.post(() -> {
                if (listener != null && viewReady) {
                    listener.onLinkInfoUpdate(info, volume);
                }
            });
        }

        @Override
        public void onLinkSenderSidGet(int sid) {
            IKLog.d("AudioLinkManager.onLinkSenderSidGet: " + sid);
        }

        @Override
        public void onAudioSendKeepAlive() {
            handler.post(() -> {
                int slot = getMicSlot(UserManager.getInstance().getUid());
                if (liveModel != null && slot != -1) {
                    linkSender.sendLinkKeepAlive(liveModel.id, slot);
                }
            });
        }
    };
    private final ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            linkService = IAudioLinkService.Stub.asInterface(service);
            if (linkService != null) {
                linkService.registerCallback(linkCallback);
                pullStreams();
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            linkService = null;
        }
    };
    private final ClubLinkSender linkSender = new ClubLinkSender();
    private Subscription stateSubscription;
    /** Seat updates reach the listener only once the room's seat views exist. */
    private boolean viewReady = false;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final AudioClubMessageHandler messageHandler = new AudioClubMessageHandler();
    /** Version of the last seat message applied; an older one is dropped. */
    private long version;
    private ManageNewDialog manageDialog;
    private ManageModel manageModel;
    private GuestDialog guestDialog;
    private final GuestModel guestModel = new GuestModel();

    public AudioLinkManager(Activity activity, LiveModel liveModel) {
        this.activityRef = new WeakReference<>(activity);
        this.liveModel = liveModel;
        messageHandler.setListener(this);
        RoomMessageCenter.getInstance().addListener(messageHandler);
        EventBus.getDefault().register(this);
        AudioLinkService.startAndBind(serviceConnection, liveModel);
        serviceBound = true;
    }

    public LiveModel getCurrentRoom() {
        return liveModel;
    }

    public void setLinkListener(LinkManagerListener listener) {
        this.listener = listener;
    }

    public void onViewReady() {
        viewReady = true;
    }

    /**
     * Fetches the room's link state; the answer replaces the seat data and is passed on to the
     * listener. A request still running is dropped first.
     */
    public void requestLinkList() {
        if (liveModel == null) {
            return;
        }
        unsubscribe();
        stateSubscription = AudioClubNetManager.getLinkState(liveModel.id, null)
                .observeOn(UiSchedulers.mainThread())
                .subscribe(result -> onLinkState(result == null ? null : result.getData()),
                        e -> IKLog.d("AudioLinkManager.requestLinkList: " + e.getMessage()));
        // The current user's role in the room decides what a tap on a seat offers.
        AudioClubNetManager.getClubPermission(UserManager.getInstance().getUid(), liveModel.id, null)
                .observeOn(UiSchedulers.mainThread())
                .subscribe(result -> {
                    if (result != null && result.getData() != null) {
                        ClubPermissionManager.setPermission(liveModel, result.getData());
                        EventBusWrapper.getDefault().postSticky(new installViewFactory(true));
                    }
                }, e -> IKLog.d("AudioLinkManager.requestPermission: " + e.getMessage()));
    }

    public void refreshLinkState() {
        requestLinkList();
    }

    private void onLinkState(AudioClubLinkStateModle state) {
        if (state == null) {
            return;
        }
        linkInfos.clear();
        linkModels.clear();
        if (state.mker != null) {
            for (LiveLinkModel link : state.mker) {
                linkModels.add(link);
                linkInfos.add(toLinkInfo(link));
            }
        }
        seatModels.clear();
        if (state.seats != null) {
            seatModels.addAll(state.seats);
        }
        pullStreams();
        EventBusWrapper.getDefault().post(new setCompatVectorFromResourcesEnabled(getCandidates()));
        if (listener != null && viewReady) {
            listener.onLinkListUpdate(getLinkInfos(), getSeatModels());
        }
    }

    private static AudioLinkInfo toLinkInfo(LiveLinkModel link) {
        AudioLinkInfo info = new AudioLinkInfo();
        info.u = link.user;
        info.slt = link.slot;
        info.dis_slt = link.dis_slt;
        info.mute = link.mute;
        info.start_time = link.start_time;
        info.pull_addr = link.pull_addr;
        info.pull_cdn = link.pull_cdn;
        info.link_id = link.link_id;
        info.location = link.location;
        info.is_away = link.is_away;
        return info;
    }

    /** A copy: callers may keep or change it. */
    public List<AudioLinkInfo> getLinkInfos() {
        return new ArrayList<>(linkInfos);
    }

    public List<LinkSeatModel> getSeatModels() {
        return new ArrayList<>(seatModels);
    }

    /** The display slot of user uid, -1 when the user is on no seat. */
    public int getMicSlot(int uid) {
        for (AudioLinkInfo info : linkInfos) {
            if (info.u != null && info.u.id == uid) {
                return info.dis_slt;
            }
        }
        return -1;
    }

    @Override
    public int getChooser() {
        return getMicSlot(UserManager.getInstance().getUid());
    }

    @Override
    public List<LiveLinkModel> getCandidates() {
        return new ArrayList<>(linkModels);
    }

    @Override
    public List<AudioLinkInfo> getMicUsers() {
        return getLinkInfos();
    }

    // The game steps go to the room as blind-date requests of the link sender.

    @Override
    public void onChoose(String liveId, int myIndex, int index) {
        linkSender.selectOption(liveId, UserManager.getInstance().getUid(), myIndex, index);
    }

    @Override
    public void onAction(String liveId, int action) {
        linkSender.updateStage(liveId, UserManager.getInstance().getUid(), action);
    }

    @Override
    public void onSelect(String liveId, int index) {
        linkSender.publish(liveId, index);
    }

    public boolean isOnSeat() {
        return getMicSlot(UserManager.getInstance().getUid()) != -1;
    }

    /** The manager opens no panel of its own; its dialogs close on their own. */
    public boolean isPanelShowing() {
        return false;
    }

    /**
     * The room's link button: a user who may manage the room gets the manage panel (seats and
     * waiting users); any other user gets the guest panel (apply, wait, leave the mic).
     */
    public void applyLinkMic() {
        Activity activity = activityRef.get();
        if (activity != null && AudioRoomRole.canManageRoom()) {
            if (manageDialog == null) {
                manageDialog = new ManageNewDialog(activity);
                manageModel = new ManageModel();
            }
            manageDialog.setModel(manageModel, false);
            DialogUtils.show(manageDialog);
            return;
        }
        if (activity != null) {
            if (guestDialog == null) {
                guestDialog = new GuestDialog(activity, guestModel);
            }
            DialogUtils.show(guestDialog);
            guestModel.loadApplyUsers();
        }
    }

    /**
     * Going on the mic: the creator takes seat 1 himself; any other user applies for a seat the
     * server picks.
     */
    public void onEventMainThread(ClubLinkMicEvent event) {
        if (liveModel == null || isOnSeat()) {
            return;
        }
        int uid = UserManager.getInstance().getUid();
        if (liveModel.isCreator()) {
            new supportShouldUpRecreateTask().GiftWishUploadImageAdapter$GiftWishAddImageViewHolder(uid, 1, liveModel.id);
        } else if (liveModel.creator != null) {
            linkSender.apply(version, String.valueOf(liveModel.creator.id), String.valueOf(uid), -1);
        }
    }

    public void onEventMainThread(ClubQuitMicEvent event) {
        downMic(-1, "self", 0);
    }

    /** The host's seat: the love values of the host are shown. */
    public void onHostClick(UserModel userModel) {
        Context context = activityRef.get();
        if (userModel == null || context == null) {
            return;
        }
        int roomRole = liveModel != null && liveModel.isCreator() ? 1 : 2;
        DialogUtils.show(new MakeFriendLoveValueListDialog(context, roomRole, liveModel, userModel));
    }

    /**
     * An empty seat: a room manager gets the seat's settings; for anyone else, a user already on a
     * seat is told so, otherwise the current user applies for that seat in the room's channel (as
     * the link manager's requestLinkMic does).
     */
    public void onEmptySeatClick(int seat) {
        IKLog.d("AudioLinkManager.onEmptySeatClick: " + seat);
        if (AudioRoomRole.canManageRoom()) {
            showSeatSettingDialog(seat);
            return;
        }
        if (isOnSeat()) {
            MainThreadToast.showText("\u60a8\u5df2\u7ecf\u5728\u9ea6\u4e0a");
            return;
        }
        if (liveModel == null || liveModel.creator == null) {
            return;
        }
        linkSender.apply(0, String.valueOf(liveModel.creator.id),
                String.valueOf(UserManager.getInstance().getUid()), seat);
    }

    /**
     * The seat settings sheet: take the seat (or leave the mic, after a confirm), hold a user onto
     * it through the manage panel, or switch its free taking. The seat's state is read once, so the
     * switch acts on the state shown when the sheet opened.
     */
    private void showSeatSettingDialog(int seat) {
        Activity activity = activityRef.get();
        if (activity == null || liveModel == null) {
            return;
        }
        int seatState = 0;
        for (LinkSeatModel model : seatModels) {
            seatState = model.dis_slt == seat ? model.self : seatState;
        }
        final int state = seatState;
        final int uid = UserManager.getInstance().getUid();
        SeatSettingDialog dialog = new SeatSettingDialog(activity);
        dialog.updateSeat(state, seat);
        dialog.setSeatSettingListener(new SeatSettingDialog.SeatSettingListener() {
            @Override
            public void onUpMic() {
                if (!isOnSeat()) {
                    new supportShouldUpRecreateTask().GiftWishUploadImageAdapter$GiftWishAddImageViewHolder(uid, seat, liveModel.id);
                    return;
                }
                ConfirmDialogs.showAlertDialog(activity, "\u63d0\u793a", "\u786e\u5b9a\u8981\u4e0b\u9ea6\u5417\uff1f", "\u53d6\u6d88", "\u786e\u5b9a\u4e0b\u9ea6", new InkeAlertDialog.GiftWishUploadImageAdapter() {
                    @Override
                    public void cancel(InkeAlertDialog customDialog) {
                        customDialog.dismiss();
                        downMic(-1, "self", 0);
                    }

                    @Override
                    public void INotificationSideChannel(InkeAlertDialog customDialog) {
                        customDialog.dismiss();
                    }
                });
            }

            @Override
            public void onHoldMic() {
                applyLinkMic();
            }

            @Override
            public void onSeatSetConfirmed() {
                linkSender.setSeatAutoUpMic(version, uid, seat, state == 0 ? 1 : 0);
            }
        });
        DialogUtils.show(dialog);
    }

    /** A seated user: the room opens that user's card. */
    public void onSeatUserClick(UserModel userModel, int audienceType, int position) {
        if (userModel == null) {
            return;
        }
        boolean isCreator = liveModel != null && liveModel.creator != null && liveModel.creator.id == userModel.id;
        EventCenter.getDefault().post(new UserInfoClickEvent(userModel, isCreator));
    }

    /** Sound effect parameters for the current user's mic stream. */
    public void setSoundEffect(String params) {
        if (linkService != null) {
            linkService.setSendTag(params);
        }
    }

    /**
     * The current user leaves the mic: the user's link on the seat is hung up in the room's
     * channel. Nothing is sent while the user is on no seat.
     */
    @Override
    public void downMic(int slot, String reason, int op) {
        IKLog.d("AudioLinkManager.downMic: " + slot + ", " + reason);
        int uid = UserManager.getInstance().getUid();
        if (liveModel == null) {
            return;
        }
        for (AudioLinkInfo info : linkInfos) {
            if (info.u != null && info.u.id == uid) {
                new supportShouldUpRecreateTask().INotificationSideChannel(uid, liveModel.id, info.slt);
                return;
            }
        }
    }

    public void release() {
        RoomMessageCenter.getInstance().removeListener(messageHandler);
        messageHandler.clearListener();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        handler.removeCallbacksAndMessages(null);
        if (manageDialog != null) {
            manageDialog.dismiss();
            manageDialog = null;
        }
        if (guestDialog != null) {
            guestDialog.dismiss();
            guestDialog = null;
        }
        guestModel.stopApplying();
        if (serviceBound) {
            serviceBound = false;
            AudioLinkService.stopAndUnbind(serviceConnection);
        }
        unsubscribe();
        linkInfos.clear();
        linkModels.clear();
        seatModels.clear();
        viewReady = false;
    }

    private void unsubscribe() {
        if (stateSubscription != null) {
            stateSubscription.unsubscribe();
            stateSubscription = null;
        }
    }

    /** Players follow the seats: users who left are stopped, new ones are played. */
    private void pullStreams() {
        if (linkService != null) {
            linkService.updateClubAudioLinkDisSlt(getLinkInfos(), version);
            linkService.updateReceiverStream(getLinkInfos(), liveModel);
        }
    }

    private static LiveLinkModel toLinkModel(AudioLinkInfo info) {
        LiveLinkModel link = new LiveLinkModel();
        link.user = info.u;
        link.slot = info.slt;
        link.dis_slt = info.dis_slt;
        link.mute = info.mute;
        link.start_time = info.start_time;
        link.pull_addr = info.pull_addr;
        link.pull_cdn = info.pull_cdn;
        link.link_id = info.link_id;
        link.location = info.location;
        link.is_away = info.is_away;
        return link;
    }

    /**
     * A seat message replaces the users on the seats (and the seats, when it names them). The
     * current user on a seat pushes his mic to the seat's push address; off the seats he stops.
     */
    private void onLinkUsers(AudioLinkUsersMsg msg) {
        if (msg == null || msg.version < version) {
            return;
        }
        version = msg.version;
        linkInfos.clear();
        linkModels.clear();
        AudioLinkInfo self = null;
        if (msg.link_users != null) {
            for (AudioLinkInfo info : msg.link_users) {
                linkInfos.add(info);
                linkModels.add(toLinkModel(info));
                if (info.u != null && info.u.id == UserManager.getInstance().getUid()) {
                    self = info;
                }
            }
        }
        if (msg.seat != null) {
            seatModels.clear();
            seatModels.addAll(msg.seat);
        }
        pullStreams();
        EventBusWrapper.getDefault().post(new setCompatVectorFromResourcesEnabled(getCandidates()));
        if (listener != null && viewReady) {
            listener.onLinkListUpdate(getLinkInfos(), getSeatModels());
        }
        guestModel.onSeatsChanged(self);
        if (self != null && liveModel != null && linkService != null) {
            linkService.startSend(liveModel.id, self.pladr, self.slt);
            linkService.setMuted(self.mute == 1);
        } else if (linkService != null) {
            linkService.stopSend();
        }
        if (manageModel != null && manageDialog != null && manageDialog.isShowing()) {
            manageModel.refresh(false);
        }
    }

    private static void toastIfFailed(SioMessage message) {
        if (message != null && !message.isSuccess()) {
            ToastHelper.show(message.msg);
        }
    }

    @Override
    public void onResult(SioMessage message) {
        handler.post(() -> toastIfFailed(message));
    }

    /** A keep-alive refused with 601: the user is on no seat any more, so his link is hung up. */
    @Override
    public void onKeepAlive(KeepAliveEvent event) {
        if (event != null && event.isError601()) {
            handler.post(() -> downMic(-1, event.errInfo, 0));
        }
    }

    @Override
    public void onLinkMicApply(LinkMicApplyEvent event) {
        handler.post(() -> {
            if (!event.isSuccess()) {
                ToastHelper.show(event.msg);
            }
            guestModel.onApplyAnswer(event.isSuccess());
        });
    }

    @Override
    public void onMuteResponse(MuteResponseMessage message) {
        handler.post(() -> {
            if (message != null && message.userid == UserManager.getInstance().getUid() && linkService != null) {
                linkService.setMuted(message.mute == 1);
            }
        });
    }

    @Override
    public void onMuteFailed(SioMessage message) {
        handler.post(() -> toastIfFailed(message));
    }

    @Override
    public void onMuteResult(SioMessage message) {
        handler.post(() -> toastIfFailed(message));
    }

    @Override
    public void onSessionExpired() {
        handler.post(this::requestLinkList);
    }

    @Override
    public void onUserLinkMK(AudioLinkUsersMsg message) {
        handler.post(() -> onLinkUsers(message));
    }

    @Override
    public void onLinkUsersBroadcast(AudioLinkUsersMsg message) {
        handler.post(() -> onLinkUsers(message));
    }

    @Override
    public void onAudiosScore(List<MakeFriendAudiosLoveValue> scores) {
        handler.post(() -> {
            if (listener != null) {
                listener.onLoveValuesUpdate(scores);
            }
        });
    }

    /** The number of waiting users changed: an open manage panel loads them again. */
    @Override
    public void onLinkNumChange(int count) {
        handler.post(() -> {
            if (manageModel != null && manageDialog != null && manageDialog.isShowing()) {
                manageModel.refresh(false);
            }
            if (guestDialog != null && guestDialog.isShowing()) {
                guestModel.loadApplyUsers();
            }
        });
    }

    /** The host invites the current user onto seat slt: the user agrees in the room's channel. */
    @Override
    public void onLinkMKAgree(ClubLinkMKAgreeModel model) {
        handler.post(() -> linkSender.sendAnswer("agree", model.version, model.slt));
    }

    /** The host holds the current user onto seat slt: the user answers that he is on it. */
    @Override
    public void onHoldUser(ClubLinkMKAgreeModel model) {
        handler.post(() -> linkSender.sendBeingHugged(model.version, "agree", model.slt));
    }

    @Override
    public void onPermissionChange(ClubPermissionModel permission) {
        handler.post(() -> {
            if (permission.to_uid != 0 && permission.to_uid == UserManager.getInstance().getUid()) {
                ClubPermissionManager.setPermission(liveModel, permission);
            }
        });
    }

    @Override
    public void onMutedByAnchor(MuteMessage message) {
        handler.post(() -> {
            if (linkService != null) {
                linkService.setMuted(message.mute == 1);
            }
        });
    }

    @Override
    public void onMutedEvent(MuteMessage message) {
        handler.post(() -> {
            if (manageDialog != null && message != null) {
                manageDialog.refreshMute(message.mute, message.op_uid);
            }
        });
    }

    @Override
    public void onMicAway(MicLeaveEvent event) {
        handler.post(() -> EventBus.getDefault().post(event));
    }

    @Override
    public void onUpdateTop3(UpdateTop3Rank rank) {
        handler.post(() -> {
            if (listener != null) {
                listener.onTop3RankUpdate(rank);
            }
        });
    }

    @Override
    public void onChangeRoomMode(RoomModeChangeModel model) {
        handler.post(() -> EventBus.getDefault().post(model));
    }

    @Override
    public void onFriendModeChanged(FriendModeModel model) {
        handler.post(() -> {
            // A match (modelType 4) parses each match's public message for the room first.
            if (model != null && model.modelType == 4 && model.matchModels != null) {
                for (int j = 0; j < model.matchModels.size(); j++) {
                    model.matchModels.get(j).parsePublicMessage(liveModel.id);
                }
            }
            EventBus.getDefault().post(model);
        });
    }

    @Override
    public void onAccompanyMode(AccompanyModeModel model) {
        handler.post(() -> {
            if (listener != null) {
                listener.onAccompanyModeUpdate(model);
            }
        });
    }

    @Override
    public void onPkEvent(PkModeModel model) {
        if (model != null) {
            handler.post(() -> EventBus.getDefault().post(model));
        }
    }

    /**
     * The manage panel's data and actions: the users on the seats come from this manager, the
     * waiting users from App/api/live/link_list; accepting holds the user onto a seat the server
     * picks.
     */
    private class ManageModel implements ClubContract.Model {
        private Subscription applySubscription;

        @Override
        public void refresh(boolean successForUid) {
            if (liveModel == null) {
                return;
            }
            if (applySubscription != null) {
                applySubscription.unsubscribe();
            }
            // The audience is the room's online users; the panel still shows without them.
            applySubscription = Observable.zip(AudioClubNetManager.getLinkList(liveModel.id),
                    LiveNetManager.getLiveUsers(liveModel.id, 0, 30, 0).onErrorReturn(e -> null), Pair::create)
                    .observeOn(UiSchedulers.mainThread())
                    .subscribe(answers -> {
                        if (manageDialog != null) {
                            manageDialog.updateData(answers.first == null || answers.first.getData() == null ? null
                                    : answers.first.getData().list, getLinkInfos(), audience(answers.second), successForUid);
                        }
                    }, e -> IKLog.d("AudioLinkManager.refresh: " + e.getMessage()));
        }

        private List<UserModel> audience(ResultType<LiveUsersResultModel> users) {
            return users == null || users.getData() == null || users.getData().users == null ? null
                    : new ArrayList<>(users.getData().users);
        }

        @Override
        public boolean isAdmin() {
            return AudioRoomRole.canManageRoom();
        }

        @Override
        public void setManageVisible(boolean visible) {
            refresh(false);
        }

        @Override
        public void openUserCard(int uid) {
            UserModel user = new UserModel();
            user.id = uid;
            onSeatUserClick(user, 0, -1);
        }

        @Override
        public void openMemberList() {
            refresh(true);
        }

        @Override
        public void acceptApply(int uid) {
            if (liveModel != null) {
                new supportShouldUpRecreateTask().GiftWishUploadImageAdapter$GiftWishAddImageViewHolder(uid, -1, liveModel.id);
            }
        }

        @Override
        public void cutLink(int uid, int slt) {
            if (liveModel != null) {
                new supportShouldUpRecreateTask().INotificationSideChannel(uid, liveModel.id, slt);
            }
        }

        @Override
        public void setMute(int uid, int mute) {
            if (liveModel != null) {
                linkSender.muteUser(liveModel.id, uid, mute, 0);
            }
        }
    }

    /**
     * The guest's mic link: an apply the room answered keeps itself alive every 5 seconds
     * (c.ask_lka) until the user is on a seat or gives it up; giving it up stops the keep-alive.
     */
    private class GuestModel implements ClubGuestPresenter {
        private ClubGuestView view;
        private boolean applying;
        private long linkStartTime;
        private final List<LinkApplyUserEntity> applyUsers = new ArrayList<>();
        private final Runnable keepAlive = new Runnable() {
            @Override
            public void run() {
                if (applying && liveModel != null) {
                    linkSender.sendAskKeepAlive(liveModel.id);
                    handler.postDelayed(this, 5000L);
                }
            }
        };

        @Override
        public void attachView(ClubGuestView view) {
            this.view = view;
        }

        @Override
        public int getLinkState() {
            return isOnSeat() ? 2 : applying ? 1 : 0;
        }

        @Override
        public List<LinkApplyUserEntity> getApplyUsers() {
            return new ArrayList<>(applyUsers);
        }

        @Override
        public boolean isMuted() {
            for (AudioLinkInfo info : linkInfos) {
                if (info.u != null && info.u.id == UserManager.getInstance().getUid()) {
                    return info.mute == 1;
                }
            }
            return false;
        }

        @Override
        public long getLinkStartTime() {
            return linkStartTime;
        }

        @Override
        public void applyLink(int slot) {
            if (liveModel != null && liveModel.creator != null) {
                linkSender.apply(version, String.valueOf(liveModel.creator.id),
                        String.valueOf(UserManager.getInstance().getUid()), slot);
            }
        }

        void onApplyAnswer(boolean accepted) {
            applying = accepted && !isOnSeat();
            handler.removeCallbacks(keepAlive);
            if (applying) {
                keepAlive.run();
                if (view != null) {
                    view.onStateChange(1);
                }
                loadApplyUsers();
            }
        }

        @Override
        public void cancelApply() {
            stopApplying();
            if (view != null) {
                view.showIdle();
            }
        }

        void stopApplying() {
            applying = false;
            handler.removeCallbacks(keepAlive);
        }

        @Override
        public void cutLink() {
            downMic(-1, "self", 0);
        }

        @Override
        public void toggleMute() {
            linkSender.mute(isMuted() ? 0 : 1, "self", 1);
        }

        /** self: the current user's seat, null when on none. */
        void onSeatsChanged(AudioLinkInfo self) {
            boolean wasOn = linkStartTime > 0;
            if (self != null && !wasOn) {
                linkStartTime = System.currentTimeMillis();
                stopApplying();
            } else if (self == null) {
                linkStartTime = 0;
            }
            if (view != null && guestDialog != null && guestDialog.isShowing() && wasOn != (self != null)) {
                if (self != null) {
                    view.showOnMic();
                } else {
                    view.showIdle();
                }
            }
            if (view != null && self != null) {
                view.setMuteState(self.mute);
            }
        }

        /** The users waiting for a seat, from App/api/live/link_list. */
        void loadApplyUsers() {
            if (liveModel == null) {
                return;
            }
            AudioClubNetManager.getLinkList(liveModel.id)
                    .observeOn(UiSchedulers.mainThread())
                    .subscribe(result -> {
                        applyUsers.clear();
                        if (result != null && result.getData() != null && result.getData().list != null) {
                            applyUsers.addAll(result.getData().list);
                        }
                        if (view != null && getLinkState() == 1) {
                            view.updateUsers(getApplyUsers());
                        }
                    }, e -> IKLog.d("AudioLinkManager.loadApplyUsers: " + e.getMessage()));
        }
    }
}
