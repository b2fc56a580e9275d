package com.galleza.lovepiggy;

import android.app.Activity;
import android.content.Context;

import com.quavatro.cyvozo.business.audio.club.AudioClubNetManager;
import com.quavatro.cyvozo.business.audio.club.entity.LinkSeatModel;
import com.quavatro.cyvozo.business.audio.club.entity.LiveLinkModel;
import com.quavatro.cyvozo.business.audio.club.event.ClubLinkMicEvent;
import com.quavatro.cyvozo.business.audio.club.model.AudioClubLinkStateModle;
import com.quavatro.cyvozo.business.audio.club.msg.AudioLinkInfo;
import com.quavatro.cyvozo.business.audio.club.view.MakeFriendLoveValueListDialog;
import com.quavatro.cyvozo.common.plugin.model.LiveModel;
import com.quavatro.cyvozo.common.plugin.model.UserModel;
import com.quavatro.cyvozo.logger.IKLog;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import rx.Subscription;

/**
 * The seats (mic links) of one club room as its room screen sees them: the users on the seats and
 * the seats, fetched with the room's link state, and what a tap on a seat does. Going on the mic
 * is handed to the room's link sender through ClubLinkMicEvent; leaving it hangs up the user's link.
 */
public class AudioLinkManager implements LinkController, GameCallback {

    private final WeakReference<Activity> activityRef;
    private final LiveModel liveModel;
    private LinkManagerListener listener;
    private final List<AudioLinkInfo> linkInfos = new ArrayList<>();
    private final List<LiveLinkModel> linkModels = new ArrayList<>();
    private final List<LinkSeatModel> seatModels = new ArrayList<>();
    private LinkVideoController videoController;
    private final ClubLinkSender linkSender = new ClubLinkSender();
    private Subscription stateSubscription;
    /** Seat updates reach the listener only once the room's seat views exist. */
    private boolean viewReady = false;

    public AudioLinkManager(Activity activity, LiveModel liveModel) {
        this.activityRef = new WeakReference<>(activity);
        this.liveModel = liveModel;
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

    /** The current user asks to go on the mic. */
    public void applyLinkMic() {
        EventBusManager.getDefault().post(new ClubLinkMicEvent());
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
     * An empty seat: a user already on a seat is told so; otherwise the current user applies for
     * that seat in the room's channel (as the link manager's requestLinkMic does).
     */
    public void onEmptySeatClick(int seat) {
        IKLog.d("AudioLinkManager.onEmptySeatClick: " + seat);
        if (isOnSeat()) {
            onDrawerSlide.GiftWishUploadImageAdapter$GiftWishAddImageViewHolder("\u60a8\u5df2\u7ecf\u5728\u9ea6\u4e0a");
            return;
        }
        if (liveModel == null || liveModel.creator == null) {
            return;
        }
        linkSender.apply(0, String.valueOf(liveModel.creator.id),
                String.valueOf(UserManager.getInstance().getUid()), seat);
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
        if (videoController == null) {
            videoController = new LinkVideoController();
        }
        videoController.setAudioEffectParams(params);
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
        unsubscribe();
        linkInfos.clear();
        linkModels.clear();
        seatModels.clear();
        viewReady = false;
        if (videoController != null) {
            videoController.onDestroy();
            videoController = null;
        }
    }

    private void unsubscribe() {
        if (stateSubscription != null) {
            stateSubscription.unsubscribe();
            stateSubscription = null;
        }
    }
}
