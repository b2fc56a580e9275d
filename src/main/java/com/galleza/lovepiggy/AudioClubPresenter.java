/*
 * Keeps the audio link entries of a live room in memory as two views, the list audioLinks and the
 * SparseArray linksByDisSlot keyed by dis_slt. updateAudioLinks and updateLinkModels both clear
 * and rebuild those views, then hand the list to every registered listener. fetchLinkState
 * requests state through AudioClubNetManager.cancelAll and routes the returned model into
 * updateLinkModels and setSeats before calling its own listener. Lookups by user id scan
 * audioLinks in order and return the first match, or -1 or null. The mode and link state setters
 * post events through EventBusWrapper, and a version counter lets callers drop stale updates
 * through isVersionValid.
 */
package com.galleza.lovepiggy;

import android.util.SparseArray;

import com.quavatro.cyvozo.business.audio.club.AudioClubNetManager;
import com.quavatro.cyvozo.business.audio.club.entity.LinkSeatModel;
import com.quavatro.cyvozo.business.audio.club.entity.LiveLinkModel;
import com.quavatro.cyvozo.business.audio.club.model.AudioClubLinkStateModle;
import com.quavatro.cyvozo.business.audio.club.model.ClubPermissionModel;
import com.quavatro.cyvozo.business.audio.club.msg.AudioLinkInfo;
import com.quavatro.cyvozo.common.plugin.model.LiveModel;
import com.quavatro.cyvozo.common.plugin.model.UserModel;
import com.quavatro.cyvozo.logger.IKLog;
import com.quavatro.cyvozo.network.http.DefaultSubscriber;

import java.util.ArrayList;
import java.util.List;

public class AudioClubPresenter {

    /**
     * Rebuilt together with audioLinks, so both hold the same entry objects; if two entries share
     * a dis_slt, the later one in list order owns the key here while both stay in the list.
     */
    private SparseArray<AudioLinkInfo> linksByDisSlot = new SparseArray<>();
    private List<AudioLinkInfo> audioLinks = new ArrayList<>();
    private List<onNightModeChanged.GiftWishUploadImageAdapter> listeners = new ArrayList<>();
    private List<LinkSeatModel> seats = new ArrayList<>();

    /**
     * Declared volatile so a write through setVersion is visible to reads on other threads;
     * isVersionValid compares against it.
     */
    protected volatile long version = 0;

    private int linkState = 0;
    private int mode;
    private long lastSyncTime;
    private LiveModel liveModel;

    public long getVersion() {
        return version;
    }

    public void setVersion(long version) {
        this.version = version;
    }

    /**
     * Only strictly older versions are rejected: with a stored 5, an incoming 4 is logged and
     * gives false, while 5 or 6 gives true.
     */
    public boolean isVersionValid(long version) {
        if (version < this.version) {
            onWindowStartingSupportActionMode.GiftWishUploadImageAdapter("AudioClubPresenter", "CurrentVersion = " + this.version + " > version = " + version + " DO NOT NEED PROCESS");
            return false;
        }
        return true;
    }

    public void setMode(int mode) {
        // The event is built before the field changes, so it carries the old and the new mode;
        // switching from 1 to 2 posts (1, 2), and MicLinkState then gets 2.
        EventBusWrapper.getDefault().post(new removeDelegateFromActives(this.mode, mode));
        this.mode = mode;
        MicLinkState.getInstance().setLinkMode(this.mode);
    }

    public int getMode() {
        return this.mode;
    }

    public boolean isModeTwo() {
        return this.mode == 2;
    }

    /**
     * The same value is also written as the mute field of the current account's own link entry, if
     * one exists, and posted as a SeatMuteChangedEvent for that uid.
     */
    public void setLinkState(int linkState) {
        this.linkState = linkState;
        setMute(CurrentAccount.getInstance().getUid(), linkState);
        EventBusWrapper.getDefault().post(new SeatMuteChangedEvent(CurrentAccount.getInstance().getUid(), linkState));
    }

    public int getLinkState() {
        return linkState;
    }

    public long getLastSyncTime() {
        return lastSyncTime;
    }

    public void setLastSyncTime(long lastSyncTime) {
        this.lastSyncTime = lastSyncTime;
    }

    public void fetchLinkState(String liveId, onNightModeChanged.GiftWishAddImageViewHolder listener) {
        AudioClubNetManager.cancelAll(liveId, new ApiResponseListener() {
            @Override
            public void onSuccess(BaseApiResponse audioClubLinkStateModle) {
                // Casts the raw response to JsonModelResponse without a type check; applyLinkState
                // then reads its model as an AudioClubLinkStateModle.
                applyLinkState((JsonModelResponse) audioClubLinkStateModle);
            }

            public void applyLinkState(JsonModelResponse<AudioClubLinkStateModle> response) {
                if (response == null || response.getModel() == null) {
                    return;
                }

                AudioClubLinkStateModle modle = response.getModel();

                if (modle == null) {
                    return;
                }

                // Reads modle.mker.size() for the log, so mker must be non-null by this point.
                IKLog.d("Link - AudioClubPresenter.getLinkStateInfo()" + modle.mker.size());
                // Link entries are replaced first, and presenter listeners are notified inside
                // updateLinkModels before seats change; the callback listener runs only after both
                // updates.
                updateLinkModels(modle.mker);
                setSeats(modle.seats);
                if (listener != null) {
                    listener.GiftWishUploadImageAdapter$GiftWishAddImageViewHolder();
                }

            }

            @Override
            public void onFail(int code, String msg) {
                onWindowStartingSupportActionMode.GiftWishUploadImageAdapter("AudioClubPresenter", "getClubLinkInfo Fail");
            }
        }).GiftWishUploadImageAdapter$GiftWishAddImageViewHolder(new DefaultSubscriber("getLinkStateInfo error."));
    }

    public void fetchPermission(final int event, final LiveModel live) {
        AudioClubNetManager.GiftWishUploadImageAdapter(event, live.id, new ApiResponseListener() {
            @Override
            public void onSuccess(BaseApiResponse clubPermissionModel) {
                applyPermission((JsonModelResponse) clubPermissionModel);
            }

            // A null response or null model skips both the role update and the sticky event;
            // otherwise AudioRoomRole.cancelAll runs before installViewFactory(true) is posted.
            public void applyPermission(JsonModelResponse<ClubPermissionModel> response) {
                if (response == null || response.getModel() == null) {
                    return;
                }

                ClubPermissionModel clubPermissionModel = response.getModel();
                AudioRoomRole.cancelAll(live, clubPermissionModel);
                EventBusWrapper.getDefault().postSticky(new installViewFactory(true));
            }

            @Override
            public void onFail(int code, String msg) {
                onWindowStartingSupportActionMode.GiftWishUploadImageAdapter("AudioClubPresenter", "getPermissionInfo Fail");
            }
        }).GiftWishUploadImageAdapter$GiftWishAddImageViewHolder(new DefaultSubscriber("getPermissionInfo error."));
    }

    /**
     * Both views are cleared first, so an empty or null input still notifies listeners, with the
     * now-empty list; the given entry objects are stored as they are, not rebuilt.
     */
    public void updateAudioLinks(List<AudioLinkInfo> audioLinkInfoList) {
        IKLog.d("Link - updateAudioInfoList()");
        audioLinks.clear();
        linksByDisSlot.clear();
        if (CollectionHelpers.isEmpty(audioLinkInfoList)) {
            notifyListeners(audioLinks);
            return;
        }
        audioLinks.addAll(audioLinkInfoList);
        for (int i = 0; i < audioLinks.size(); i++) {
            AudioLinkInfo link = audioLinks.get(i);
            linksByDisSlot.put(link.dis_slt, link);
        }
        notifyListeners(audioLinks);
    }

    /**
     * Returns the internal list itself, so caller edits change presenter state, and the next
     * update or reset empties what the caller holds.
     */
    public List<AudioLinkInfo> getAudioLinks() {
        return audioLinks;
    }

    public SparseArray<AudioLinkInfo> getLinksByDisSlot() {
        return linksByDisSlot;
    }

    /**
     * Builds new LiveLinkModel objects on each call, so setting their fields does not touch
     * audioLinks; pull_addr is copied into addr, and an empty audioLinks yields an empty list.
     */
    public List<LiveLinkModel> getLiveLinkModels() {
        List<LiveLinkModel> liveLinkModels = new ArrayList<>();
        if (CollectionHelpers.isEmpty(audioLinks)) {
            return liveLinkModels;
        }

        for (int i = 0; i < audioLinks.size(); i++) {

            AudioLinkInfo audioLinkInfo = audioLinks.get(i);
            LiveLinkModel model = new LiveLinkModel();
            model.user = audioLinkInfo.u;
            model.slot = audioLinkInfo.slt;
            model.link_id = audioLinkInfo.link_id;
            model.addr = audioLinkInfo.pull_addr;
            model.location = audioLinkInfo.location;
            model.dis_slt = audioLinkInfo.dis_slt;
            model.mute = audioLinkInfo.mute;
            model.start_time = audioLinkInfo.start_time;
            model.is_away = audioLinkInfo.is_away;
            liveLinkModels.add(model);

        }
        return liveLinkModels;
    }

    /**
     * Each LiveLinkModel becomes a new AudioLinkInfo, mapping slot to slt and user to u, and goes
     * into both views in one pass; listeners are notified once at the end, or at once if the input
     * is empty.
     */
    public void updateLinkModels(List<LiveLinkModel> linkModels) {
        IKLog.d("Link - updateLinkModelList()");
        audioLinks.clear();
        linksByDisSlot.clear();
        if (CollectionHelpers.isEmpty(linkModels)) {
            notifyListeners(audioLinks);
            return;
        }

        for (int i = 0; i < linkModels.size(); i++) {
            LiveLinkModel model = linkModels.get(i);
            AudioLinkInfo info = new AudioLinkInfo();
            info.slt = model.slot;
            info.link_id = model.link_id;
            info.mute = model.mute;
            info.dis_slt = model.dis_slt;
            info.location = model.location;
            info.u = model.user;
            info.start_time = model.start_time;
            info.pull_addr = model.pull_addr;
            info.pull_cdn = model.pull_cdn;
            info.is_away = model.is_away;
            audioLinks.add(info);
            linksByDisSlot.put(info.dis_slt, info);

        }
        notifyListeners(audioLinks);
    }

    /**
     * Returns null unless mode is 2 and entries exist; otherwise it returns the first entry
     * matching the current account uid, or null.
     */
    public AudioLinkInfo getSelfLinkInfo() {
        if (CollectionHelpers.isEmpty(audioLinks) || !isModeTwo()) {
            return null;
        }

        return findLinkInfo(CurrentAccount.getInstance().getUid());
    }

    public void setLiveModel(LiveModel liveModel) {
        this.liveModel = liveModel;
    }

    public LiveModel getLiveModel() {
        return liveModel;
    }

    /**
     * Returns the ID of the live session.
     *
     * @return the ID of the live session, or an empty string if there is no live model.
     */
    public String getLiveId() {
        return (String) findItemIndex.GiftWishUploadImageAdapter(liveModel)
                .cancelAll(AudioClubPresenter::getLiveModelId)
                .GiftWishUploadImageAdapter$GiftWishAddImageViewHolder("");
    }

    static String getLiveModelId(LiveModel model) {
        return model.id;
    }

    /**
     * Returns the slot number for the current user in the channel.
     *
     * @return the slot number if found, or -1 if not found.
     */
    public int getSelfSlot() {
        // Unlike getSelfLinkInfo, this does not depend on the mode; it returns the slt of the
        // first entry whose u.id equals the current uid.
        for (AudioLinkInfo linkInfo : audioLinks) {
            if (linkInfo.u != null && linkInfo.u.id == CurrentAccount.getInstance().getUid()) {
                return linkInfo.slt;
            }
        }
        return -1;
    }

    /**
     * Listeners are called in registration order with the same list instance, which is the live
     * audioLinks.
     */
    private void notifyListeners(List<AudioLinkInfo> audioLinkInfos) {
        if (audioLinkInfos == null) {
            audioLinkInfos = new ArrayList<>();
        }
        for (int i = 0; i < listeners.size(); i++) {
            onNightModeChanged.GiftWishUploadImageAdapter listener = listeners.get(i);
            listener.cancelAll(audioLinkInfos);
        }
    }

    public void addListener(onNightModeChanged.GiftWishUploadImageAdapter listener) {
        // Removing before adding keeps each listener once and moves a re-added one to the end of
        // the notification order.
        if (listeners.contains(listener)) {
            listeners.remove(listener);
        }
        listeners.add(listener);
    }

    public void removeListener(onNightModeChanged.GiftWishUploadImageAdapter listener) {
        listeners.remove(listener);
    }

    /**
     * Empties the listeners and all link and seat data, but leaves version, mode, linkState,
     * lastSyncTime and liveModel unchanged.
     */
    public void reset() {
        listeners.clear();
        audioLinks.clear();
        linksByDisSlot.clear();
        seats.clear();
    }

    public boolean hasLinkInfo(int userId) {
        return findLinkInfo(userId) != null;
    }

    /**
     * Returns the dis_slt of the first entry whose u.id matches; -1 when the list is empty or
     * nothing matches.
     */
    public int getDisSlotByUserId(int userId) {
        if (CollectionHelpers.isEmpty(audioLinks)) {
            return -1;
        }

        for (int i = 0, size = audioLinks.size(); i < size; i++) {
            AudioLinkInfo audioLinkInfo = audioLinks.get(i);
            if (audioLinkInfo.u != null && audioLinkInfo.u.id == userId) {
                return audioLinkInfo.dis_slt;
            }
        }
        return -1;
    }

    /**
     * A user with no entry counts as muted; otherwise only mute == 1 counts, so mute 0 or 2 reads
     * as unmuted.
     */
    public boolean isMuted(int userId) {
        AudioLinkInfo info = findLinkInfo(userId);
        return info == null || info.mute == 1;
    }

    /**
     * Does nothing when no entry matches; it changes the shared AudioLinkInfo object, which is
     * also in linksByDisSlot and in lists already given to listeners.
     */
    public void setMute(int userId, int mute) {
        AudioLinkInfo info = findLinkInfo(userId);
        if (info != null) {
            info.mute = mute;
        }
    }

    public void setAway(int userId, int isAway) {
        AudioLinkInfo audioLinkInfo = findLinkInfo(userId);
        if (audioLinkInfo != null) {
            audioLinkInfo.is_away = isAway;
        }
    }

    /**
     * Linear scan that skips entries with a null u; if two entries share a u.id, the earlier one
     * wins.
     */
    private AudioLinkInfo findLinkInfo(int userId) {
        if (CollectionHelpers.isEmpty(audioLinks)) {
            return null;
        }

        for (int i = 0, size = audioLinks.size(); i < size; i++) {
            AudioLinkInfo audioLinkInfo = audioLinks.get(i);
            if (audioLinkInfo.u != null && audioLinkInfo.u.id == userId) {
                return audioLinkInfo;
            }
        }
        return null;
    }

    public int getSlotByUserId(int userId) {
        if (CollectionHelpers.isEmpty(audioLinks)) {
            return -1;
        }

        for (int i = 0, size = audioLinks.size(); i < size; i++) {
            AudioLinkInfo audioLinkInfo = audioLinks.get(i);
            if (audioLinkInfo.u != null && audioLinkInfo.u.id == userId) {
                return audioLinkInfo.slt;
            }
        }
        return -1;
    }

    /**
     * Fewer than 8 entries means not full; exactly 8 is full only if none has dis_slt 0, so 8
     * entries with one at dis_slt 0 give false; more than 8 gives true without checking.
     */
    public boolean isFull() {
        if (CollectionHelpers.isEmpty(audioLinks)) {
            return false;
        }
        if (audioLinks.size() < 8) {
            return false;
        }

        if (audioLinks.size() == 8) {
            for (int i = 0; i < audioLinks.size(); i++) {
                AudioLinkInfo info = audioLinks.get(i);
                if (info.dis_slt == 0) {
                    return false;
                }
            }
        }

        return true;
    }

    /**
     * Copies the elements into the presenter's own list, so later changes to the caller's list do
     * not show here; null or empty input leaves it empty.
     */
    public void setSeats(List<LinkSeatModel> seats) {
        this.seats.clear();
        if (!CollectionHelpers.isEmpty(seats)) {
            this.seats.addAll(seats);
        }
    }

    public List<LinkSeatModel> getSeats() {
        return seats;
    }

    /**
     * Returns self from the first non-null seat with that dis_slt; 0 when there are no seats or no
     * match, the same as a seat whose self is 0.
     */
    public int getSelfByDisSlt(int dis_slt) {
        if (CollectionHelpers.isEmpty(seats)) {
            return 0;
        }

        for (int i = 0, size = seats.size(); i < size; i++) {
            LinkSeatModel linkInfo = seats.get(i);
            if (linkInfo != null && linkInfo.dis_slt == dis_slt) {
                return linkInfo.self;
            }
        }
        return 0;
    }

    /**
     * Gives the same result as getDisSlotByUserId: the first matching entry's dis_slt, or -1.
     */
    public int findDisSlotByUserId(int uid) {
        if (CollectionHelpers.isEmpty(audioLinks)) {
            return -1;
        }

        for (int i = 0, size = audioLinks.size(); i < size; i++) {
            AudioLinkInfo audioLinkInfo = audioLinks.get(i);
            if (audioLinkInfo.u != null && audioLinkInfo.u.id == uid) {
                return audioLinkInfo.dis_slt;
            }
        }
        return -1;
    }


}
