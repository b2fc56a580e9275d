/*
 * Abstract Android container that shows linked audio users on a list of seat views and keeps each
 * seat's speaking, mute, away, love-score and honor label up to date. While attached to a window
 * it registers on the event bus, and each onEventMainThread handler routes one event type into
 * updateAudioLinks, showSpeakingState, updateMute, setLoveValues or the mic-leave handler.
 * refreshLoveState is the central redraw: it places users by display slot (slot n goes to
 * seatViews index n-1), applies scores from loveValues and clears unused seats. Seat clicks come
 * back through the seat callbacks and go to an AudioSeatClickListener, and detaching unregisters
 * and empties all lists through release().
 */
package com.quavatro.cyvozo.business.audio.union;

import android.content.Context;
import android.util.AttributeSet;

import com.galleza.lovepiggy.BaseApiResponse;
import com.galleza.lovepiggy.addActiveDelegate;
import com.galleza.lovepiggy.SeatMuteChangedEvent;
import com.galleza.lovepiggy.JsonModelResponse;
import com.galleza.lovepiggy.AudioSeatClickListener;
import com.galleza.lovepiggy.CurrentAccount;
import com.galleza.lovepiggy.CollectionHelpers;
import com.galleza.lovepiggy.hasWindowFeature;
import com.galleza.lovepiggy.RoomAccountState;
import com.galleza.lovepiggy.AudioSeatView;
import com.galleza.lovepiggy.EventBusWrapper;
import com.galleza.lovepiggy.setDefaultNightMode;
import com.galleza.lovepiggy.ApiResponseListener;
import com.galleza.lovepiggy.SpeakingStateView;
import com.quavatro.cyvozo.R;
import com.quavatro.cyvozo.business.audio.club.entity.LinkSeatModel;
import com.quavatro.cyvozo.business.audio.club.event.MicLeaveEvent;
import com.quavatro.cyvozo.business.audio.club.msg.AudioLinkInfo;
import com.quavatro.cyvozo.business.audio.makefriend.model.MakeFriendAudiosLoveValue;
import com.quavatro.cyvozo.business.audio.makefriend.model.MakeFriendAudiosScoreEvent;
import com.quavatro.cyvozo.business.room.model.live.manager.LiveNetManager;
import com.quavatro.cyvozo.common.plugin.model.LiveModel;
import com.quavatro.cyvozo.common.plugin.model.UserModel;
import com.quavatro.cyvozo.common.widget.CustomBaseViewLinear;
import com.quavatro.cyvozo.logger.IKLog;
import com.quavatro.cyvozo.network.http.DefaultSubscriber;

import java.util.ArrayList;
import java.util.List;

/**
 * Subclasses supply setAudioMuteTip and cancelAll; seatViews is not created here and must be
 * assigned before any method that loops over it runs.
 */
public abstract class UnionBaseContainerView extends CustomBaseViewLinear implements UnionLinkUserBaseView.cancel, SpeakingStateView {

    private LiveModel liveModel;
    /**
     * Latest linked users, replaced as a whole on each updateAudioLinks call; read by the
     * speaking, redraw and seat-index lookups.
     */
    private List<AudioLinkInfo> audioLinkInfos = new ArrayList<>();
    private List<LinkSeatModel> linkSeats = new ArrayList<>();
    private List<MakeFriendAudiosLoveValue> loveValues = new ArrayList<>();
    /**
     * Index i shows display slot i+1, so its size bounds which slots can appear.
     */
    public List<AudioSeatView> seatViews;
    private AudioSeatClickListener listener;

    public UnionBaseContainerView(Context context) {
        super(context);
    }

    public UnionBaseContainerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public UnionBaseContainerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Stores the model and, when it is non-null, starts a score request; unlike the one-argument
     * overload it does not pass the model to the seat views.
     */
    public void setLiveModel(LiveModel liveModel, boolean isAds) {
        this.liveModel = liveModel;
        if (liveModel != null) {
            loadScoreList();
        }
    }


    /**
     * Pushes the model to every seat view so each seat shares the room context.
     */
    public void setLiveModel(LiveModel liveModel) {
        this.liveModel = liveModel;
        for (int i = 0; i < seatViews.size(); i++) {
            AudioSeatView unionLinkUserBaseView = seatViews.get(i);
            unionLinkUserBaseView.setLiveModel(liveModel);
        }
    }

    /**
     * 展示连麦用户信息
     */
    public void updateAudioLinks(List<AudioLinkInfo> infos, List<LinkSeatModel> seats) {
        // Seat statuses are applied before users are redrawn; seats must be non-null because
        // setLinkSeats calls addAll on it, while infos may be null or empty.
        setLinkSeats(seats);
        audioLinkInfos.clear();
        if (!CollectionHelpers.isEmpty(infos)) {
            audioLinkInfos.addAll(infos);
        }
        refreshLoveState();
    }

    /*
     *连麦麦上用户的音量
     */
    @Override
    public void showSpeakingState(AudioLinkInfo audioLinkInfo, int volume) {
        // Finds the user by id and lights only that user's seat. Example: a user in slot 3,
        // unmuted, volume 70 gives seatViews[2].setStatus(true); volume 50 or any muted user gives
        // false, since the threshold is strictly above 50.
        for (int i = 0; i < audioLinkInfos.size(); i++) {
            if (audioLinkInfos.get(i).u == null) {
                continue;
            }
            if (audioLinkInfos.get(i).u.id == audioLinkInfo.u.id) {
                int index = toIndex(audioLinkInfos.get(i).dis_slt);
                // Slots outside the seat views are ignored, and the search stops there because user
                // ids are matched only once.
                if (index < 0 || index >= seatViews.size()) {
                    return;
                }
                if (audioLinkInfos.get(i).mute == 1) {
                    seatViews.get(index).setStatus(false);
                } else {
                    if (volume > 50) {
                        seatViews.get(index).setStatus(true);
                    } else {
                        seatViews.get(index).setStatus(false);
                    }
                }
                return;
            }
        }
    }

    /**
     * 亲密值更新
     */
    public void setLoveValues(List<MakeFriendAudiosLoveValue> list) {
        // A null list clears all scores, so every seat falls back to the score already stored on
        // its link info.
        loveValues.clear();
        if (list != null) {
            loveValues.addAll(list);
        }
        IKLog.i("ClubLogger_AudioClubMessageObserve update love--->" + loveValues.size() + "    " + loveValues.toString());
        refreshLoveState();
    }

    public abstract void setAudioMuteTip(int status);

    @Override
    public void INotificationSideChannel(UserModel model, int index, int state) {
        if (listener != null) {
            listener.onSeatUserClick(model, index, state);
        }
    }

    @Override
    public void GiftWishUploadImageAdapter$GiftWishAddImageViewHolder(UserModel model) {
        if (listener != null) {
            listener.onLoveValueClick(model);
        }
    }

    @Override
    public void GiftWishUploadImageAdapter$GiftWishAddImageViewHolder(int position) {
        // An empty-seat tap only reaches the listener if the current account has a bound phone;
        // otherwise a tip is shown and the tap is dropped.
        if (!RoomAccountState.INSTANCE.hasBoundPhone(CurrentAccount.getInstance().getUid())) {
            RoomAccountState.INSTANCE.showBindPhoneTip(notify, getResources().getString(R.string.is_bind_phone_microphone));
            return;
        }
        if (listener != null) {
            listener.onEmptySeatClick(position);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The check keeps a repeated attach from registering the same view twice.
        if (!EventBusWrapper.getDefault().isRegistered(this)) {
            EventBusWrapper.getDefault().register(this);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        if (EventBusWrapper.getDefault().isRegistered(this)) {
            EventBusWrapper.getDefault().unregister(this);
        }
        // Unregistering first means no later event can refill the lists that release() empties.
        release();
        super.onDetachedFromWindow();
    }

    public abstract void cancelAll();

    /**
     * The event's INotificationSideChannel field supplies the user list and cancelAll the seat
     * list.
     */
    public void onEventMainThread(addActiveDelegate event) {
        updateAudioLinks(event.INotificationSideChannel, event.cancelAll);
    }

    public void onEventMainThread(hasWindowFeature event) {
        showSpeakingState(event.GiftWishUploadImageAdapter$GiftWishAddImageViewHolder, event.cancel);
    }

    public void onEventMainThread(SeatMuteChangedEvent event) {
        updateMute(event.uid, event.mute);
    }

    public void onEventMainThread(setDefaultNightMode event) {
        setLoveValues(event.INotificationSideChannel);
    }

    public void onEventMainThread(MicLeaveEvent event) {
        if (event == null){
            return;
        }
        // Matches against the info each seat is showing now, so a user not on a seat is ignored;
        // only the first matching seat changes.
        for (AudioSeatView seatView : seatViews) {
            if (seatView.getShownLinkInfo() == null){
                continue;
            }
            if (seatView.getShownLinkInfo().u.id == event.getUid()) {
                boolean ans = event.is_away();
                seatView.setMicLeave(ans);
                return;
            }
        }
    }

    /**
     * Like the mic-leave handler, only a seat currently showing that uid is updated, and the
     * search stops at the first match.
     */
    private void updateMute(int uid, int mute) {
        for (AudioSeatView seatView : seatViews) {
            if (seatView.getShownLinkInfo() == null){
                continue;
            }
            if (seatView.getShownLinkInfo().u.id == uid) {
                seatView.setMute(mute);
                return;
            }
        }
    }

    /**
     * Speaking indicators are switched off before the list is cleared; afterwards seatViews is
     * empty, so refreshLoveState returns early and the loops do nothing until the list is filled
     * again.
     */
    public void release() {
        for (AudioSeatView unionLinkUserBaseView : seatViews) {
            unionLinkUserBaseView.setStatus(false);
        }
        if (seatViews != null && !seatViews.isEmpty()) {
            seatViews.clear();
        }
        if (!audioLinkInfos.isEmpty()) {
            audioLinkInfos.clear();
        }
        if (!linkSeats.isEmpty()) {
            linkSeats.clear();
        }
        if (!loveValues.isEmpty()) {
            loveValues.clear();
        }
        listener = null;
    }

    /**
     * Redraws every seat from audioLinkInfos and loveValues. Example with four seats: slot 1 (uid
     * 10, honor head), slot 3 (uid 20, honor last) and slot 5 give seat 0 label 1 and seat 2 label
     * 2; slot 5 is skipped as out of range; seats 1 and 3 get label 0 and showLinkInfo(null).
     */
    public void refreshLoveState() {
        if (audioLinkInfos == null || seatViews == null || seatViews.isEmpty()) {
            return;
        }
        // Marks which seat indexes received a user, so the final pass can clear the rest.
        boolean[] tagSeats = new boolean[seatViews.size()];
        int head = -1;
        int end = -1;

        for (int i = 0, size = audioLinkInfos.size(); i < size; i++) {
            AudioLinkInfo info = audioLinkInfos.get(i);
            if (info == null || info.u == null) {continue;}

            int index = toIndex(info.dis_slt);
            if (index < 0 || index > seatViews.size() - 1) {continue;}

            tagSeats[index] = true;

            AudioSeatView unionLinkUserBaseView = seatViews.get(index);

            unionLinkUserBaseView.showLinkInfo(info);

            MakeFriendAudiosLoveValue loveValue = findLoveValue(info.u.id);
            if (loveValue != null) {
                // The score is written into the shared info object, so it stays there on later
                // redraws that find no matching score.
                info.love_value = loveValue.getScore();
                String honor = loveValue.getHonor();
                // The first head seat found wins, while a later last seat replaces an earlier one;
                // honor must be non-null.
                if (honor.equals("head") && head < 0) {
                    head = index;
                } else if (honor.equals("last")) {
                    end = index;
                }
            }
            unionLinkUserBaseView.setLoveValue(info.love_value);
        }
        // If slot 1 has no linked user, seat 0 shows the room creator's score instead.
        if (!tagSeats[0]) {
            if (liveModel != null && liveModel.creator != null) {
                MakeFriendAudiosLoveValue loveValue = findLoveValue(liveModel.creator.id);
                if (loveValue != null && seatViews.size() > 0) {
                    seatViews.get(0).setLoveValue(loveValue.getScore());
                }
            }
        }

        // Every seat gets a label each pass, so labels from an earlier redraw are always reset.
        for (int i = 0; i < seatViews.size(); i++) {
            if (head >= 0 && i == head) {
                seatViews.get(i).setLoveLabel(1);
            } else if (end >= 0 && i == end) {
                seatViews.get(i).setLoveLabel(2);
            } else {
                seatViews.get(i).setLoveLabel(0);
            }
            if (!tagSeats[i]) {
                seatViews.get(i).showLinkInfo(null);
            }
        }
    }

    /**
     * Linear search that returns the first entry for the uid, or null if none.
     */
    private MakeFriendAudiosLoveValue findLoveValue(int uid) {
        for (MakeFriendAudiosLoveValue loveValue : loveValues) {
            if (loveValue.getUid() == uid) {
                return loveValue;
            }
        }
        return null;
    }

    public void setUnionContainerEventListener(AudioSeatClickListener listener) {
        this.listener = listener;
    }

    private void setLinkSeats(List<LinkSeatModel> seats) {
        linkSeats.clear();
        linkSeats.addAll(seats);
        refreshLinkSeats();
    }

    /**
     * Requests scores for the room id and the current uid; a successful reply feeds setLoveValues,
     * and a failure leaves the existing scores unchanged. Callers must ensure liveModel is
     * non-null.
     */
    private void loadScoreList() {

        IKLog.d("AudioSeatTag", "getScoreList()");
        IKLog.i("ClubLogger_AudioClubMessageObserve getScoreList--->");

        // Holds the container so the calls inside the anonymous listener go to this view.
        final UnionBaseContainerView container = this;

        LiveNetManager.cancel(new ApiResponseListener() {
            @Override
            public void onSuccess(BaseApiResponse model) {
                handleScores((JsonModelResponse) model);
            }

            public void handleScores(JsonModelResponse<MakeFriendAudiosScoreEvent> scoreEvents) {
                if (scoreEvents.getModel() != null) {
                    IKLog.d("AudioSeatTag", "getScoreList() Result");
                    container.setLoveValues(scoreEvents.getModel().getScore());
                }
            }

            @Override
            public void onFail(int code, String msg) {
            }
        }, liveModel.id, CurrentAccount.getInstance().getUid()).GiftWishUploadImageAdapter$GiftWishAddImageViewHolder(new DefaultSubscriber("MakeFriendContainerView-->getScoreList"));
    }

    /**
     * Seat i asks for slot i+1. Example: a LinkSeatModel with dis_slt 2 and self 1 gives
     * seatViews[1].setLinkSeatStatus(1), and slots without an entry get 0.
     */
    private void refreshLinkSeats() {
        if (CollectionHelpers.isEmpty(seatViews)) {return;}
        for (int i = 0, size = seatViews.size(); i < size; i++) {
            AudioSeatView seatView = seatViews.get(i);
            if (seatView != null) {
                int seat = seatForSlot(i + 1);
                IKLog.d("refreshLinkSeat dis_slot:%s:seat:%s", i, seat);
                seatView.setLinkSeatStatus(seat);
            }
        }
    }

    /**
     * Returns self of the first model for the slot, or 0 when the list is empty or has no match.
     */
    private int seatForSlot(int dis_slot) {
        if (CollectionHelpers.isEmpty(linkSeats)) {return 0;}
        for (int i = 0, size = linkSeats.size(); i < size; i++) {
            LinkSeatModel seatModel = linkSeats.get(i);
            if (seatModel != null && seatModel.dis_slt == dis_slot) {
                return seatModel.self;
            }
        }
        return 0;
    }

    /**
     * Slots are 1-based; slot 0 maps to -1, which callers reject with their range checks.
     */
    private int toIndex(int dis_slot) {
        return dis_slot - 1;
    }
}
