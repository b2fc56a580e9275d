/*
 * Shows a fixed set of nine seat views for a voice room and keeps them in step with who sits
 * where, seat numbers, speaking volume, mute state and love scores. While the view is attached it
 * receives event-bus pushes for the link list, speaking, mute and love values. A full link-list
 * update replaces the seat and link data, fetches scores over the network and redraws.
 * refreshUsers is the main redraw path: it maps each user's one-based display slot to a view
 * index, copies scores into the link info and picks the head and last score seats for labels.
 * Detaching unregisters from the bus and clears all state, including the view list, so initViews
 * must run again before the view is reused.
 */
package com.quavatro.cyvozo.business.audio.union;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.galleza.lovepiggy.AudioLinkListEvent;
import com.galleza.lovepiggy.BaseResponse;
import com.galleza.lovepiggy.DataResponse;
import com.galleza.lovepiggy.EventBusRegistry;
import com.galleza.lovepiggy.LayoutSupport;
import com.galleza.lovepiggy.ListUtils;
import com.galleza.lovepiggy.LoveValueEvent;
import com.galleza.lovepiggy.MuteEvent;
import com.galleza.lovepiggy.PermissionChecker;
import com.galleza.lovepiggy.ResponseCallback;
import com.galleza.lovepiggy.SessionHolder;
import com.galleza.lovepiggy.SpeakingEvent;
import com.galleza.lovepiggy.UnionContainerEventListener;
import com.galleza.lovepiggy.UnionLinkUserItem;
import com.quavatro.cyvozo.R;
import com.quavatro.cyvozo.business.audio.club.entity.LinkSeatModel;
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

@Deprecated
public class UnionContainerView extends CustomBaseViewLinear implements UnionLinkUserView.ClickLinkUserView, LayoutSupport {
    /**
     * 麦位用户列表
     * 麦位容器
     */
    private List<UnionLinkUserItem> linkUsers;
    /**
     * DataSources
     */
    private List<AudioLinkInfo> linkInfos = new ArrayList<>();
    /**
     * 需要存下所有的麦位，包括麦位上没人的位置
     */
    private List<LinkSeatModel> seats = new ArrayList<>();
    /**
     * Latest score entries, matched to users by uid in findLoveValue; updateLoveValues replaces
     * the whole list rather than merging into it.
     */
    private List<MakeFriendAudiosLoveValue> loveValues = new ArrayList<>();
    private LiveModel liveModel;
    /**
     * 点击事件
     */
    private UnionContainerEventListener listener;

    public UnionContainerView(Context context) {
        super(context);
        // Only this constructor forces vertical orientation; the attribute-based constructors do
        // not set it here.
        setOrientation(LinearLayout.VERTICAL);
    }

    public UnionContainerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public UnionContainerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Checked first so that a repeated attach does not register the same subscriber twice.
        if (!EventBusRegistry.getInstance().isRegistered(this)) {
            EventBusRegistry.getInstance().register(this);
        }
    }

    @Override protected void onDetachedFromWindow() {
        if (EventBusRegistry.getInstance().isRegistered(this)) {
            EventBusRegistry.getInstance().unregister(this);
        }
        // reset empties linkUsers and drops the listener, so after detach refreshUsers returns
        // early until initViews rebuilds the list.
        reset();
        super.onDetachedFromWindow();
    }

    public void setUnionContainerEventListener(UnionContainerEventListener listener) {
        this.listener = listener;
    }

    @Override public void initViews() {
        // The index in linkUsers is the display slot minus one: linkUserView0 is slot 1 and
        // linkUserView8 is slot 9. refreshUsers and refreshLinkSeats both depend on this order.
        linkUsers = new ArrayList<>();
        UnionLinkUserView userView0 = (UnionLinkUserView) findViewById(R.id.linkUserView0);
        userView0.setClickLinkUserView(this);
        linkUsers.add(userView0);
        UnionLinkUserView userView1 = (UnionLinkUserView) findViewById(R.id.linkUserView1);
        userView1.setClickLinkUserView(this);
        linkUsers.add(userView1); //1
        UnionLinkUserView userView2 = (UnionLinkUserView) findViewById(R.id.linkUserView2);
        userView2.setClickLinkUserView(this);
        linkUsers.add(userView2); //2
        UnionLinkUserView userView3 = (UnionLinkUserView) findViewById(R.id.linkUserView3);
        userView3.setClickLinkUserView(this);
        linkUsers.add(userView3);//3
        UnionLinkUserView userView4 = (UnionLinkUserView) findViewById(R.id.linkUserView4);
        userView4.setClickLinkUserView(this);
        linkUsers.add(userView4);//4
        UnionLinkUserView userView5 = (UnionLinkUserView) findViewById(R.id.linkUserView5);
        userView5.setClickLinkUserView(this);
        linkUsers.add(userView5);//5
        UnionLinkUserView userView6 = (UnionLinkUserView) findViewById(R.id.linkUserView6);
        userView6.setClickLinkUserView(this);
        linkUsers.add(userView6);//6
        UnionLinkUserView userView7 = (UnionLinkUserView) findViewById(R.id.linkUserView7);
        userView7.setClickLinkUserView(this);
        linkUsers.add(userView7);//7
        UnionLinkUserView userView8 = (UnionLinkUserView) findViewById(R.id.linkUserView8);
        userView8.setClickLinkUserView(this);
        linkUsers.add(userView8);//8
        // linkInfos starts empty, so this first pass gives every view null link info and label 0.
        refreshUsers();
    }

    @Override public int getLayoutId() {
        return R.layout.inke_union_container_layout;
    }

    public void setLiveModel(LiveModel liveModel) {
        this.liveModel = liveModel;
        // Passed down to each seat view; requestScoreList also reads liveModel.id, so this must be
        // set before a link-list update that carries users.
        for (int i = 0; i < linkUsers.size(); i++) {
            linkUsers.get(i).setLiveModel(liveModel);
        }
    }

    public void reset() {
        // Turns off each seat's speaking indicator before the list is emptied.
        for (UnionLinkUserItem item : linkUsers) {
            item.setStatus(false);
        }
        if (linkUsers != null && !linkUsers.isEmpty()) {
            linkUsers.clear();
        }
        if (!linkInfos.isEmpty()) {
            linkInfos.clear();
        }
        if (!seats.isEmpty()) {
            seats.clear();
        }
        if (!loveValues.isEmpty()) {
            loveValues.clear();
        }
        listener = null;
    }

    protected void refreshUsers() {
        if (linkInfos == null || linkUsers == null || linkUsers.isEmpty()) {
            return;
        }

        // has[i] marks views that received a user in this pass; views still false at the end are
        // cleared.
        boolean[] has = new boolean[linkUsers.size()];
        int size = linkInfos.size();
        int firstLoveSlot = -1;
        int lastLoveSlot = -1;
        for (int i = 0; i < size; i++) {
            AudioLinkInfo info = linkInfos.get(i);
            if (info != null && info.u != null) {
                // For example, dis_slt 1 gives index 0 and dis_slt 9 gives index 8; dis_slt 0 or
                // lower gives a negative index and the entry is skipped.
                int slot = slotToIndex(info.dis_slt);
                if (slot >= 0) {
                    has[slot] = true;
                    UnionLinkUserItem item = linkUsers.get(slot);
                    item.setAudioLinkInfo(info);

                    //更新爱值和爱值效果
                    MakeFriendAudiosLoveValue loveValue = findLoveValue(info.u.id);
                    if (loveValue != null) {
                        // The score is written into the link info itself, so it stays in linkInfos
                        // even if a later loveValues list lacks this user, until the next
                        // link-list update replaces the infos.
                        info.love_value = loveValue.getScore();
                        String honor = loveValue.getHonor();
                        // Only the first "head" seat in linkInfos order is kept, while each "last"
                        // overwrites the one before it, so the final matching entry wins.
                        if (honor.equals("head") && firstLoveSlot < 0) {
                            firstLoveSlot = slot;
                        } else if (honor.equals("last")) {
                            lastLoveSlot = slot;
                        }
                    }
                    item.setLoveValue(info.love_value);
                }
            }
        }

        // When no user occupies slot 1 (index 0), the creator's score, if one exists, is shown on
        // that view.
        if (!has[0] && liveModel != null && liveModel.creator != null) { // 传递creator的爱值
            UserModel creator = liveModel.creator;
            MakeFriendAudiosLoveValue loveValue1 = findLoveValue(creator.id);
            if (loveValue1 != null) {
                linkUsers.get(0).setLoveValue(loveValue1.getScore());
            }
        }

        for (int i = 0; i < linkUsers.size(); i++) {
            // Label 1 marks the head seat, 2 the last seat and 0 neither; head wins if both point
            // at the same index.
            if (firstLoveSlot >= 0 && i == firstLoveSlot) {
                linkUsers.get(i).setLoveLabel(1);
            } else if (lastLoveSlot >= 0 && i == lastLoveSlot) {
                linkUsers.get(i).setLoveLabel(2);
            } else {
                linkUsers.get(i).setLoveLabel(0);
            }
            // Views with no user this pass are cleared, so a user who left a seat no longer shows
            // there.
            if (!has[i]) {
                linkUsers.get(i).setAudioLinkInfo(null);
            }
        }
    }

    private void refreshLinkSeats() {
        if (ListUtils.isEmpty(linkUsers)) {
            return;
        }
        for (int i = 0, size = linkUsers.size(); i < size; i++) {
            UnionLinkUserItem view = linkUsers.get(i);
            if (view == null) continue;
            // View index i maps to display slot i + 1, the inverse of slotToIndex; the log prints
            // the index, not the slot.
            int disSlot = i + 1;
            int seat = getSeatNo(disSlot);
            IKLog.d("refreshLinkSeat dis_slot:%s:seat:%s", i, seat);
            view.setSeatNo(seat);
        }
    }

    private int getSeatNo(int disSlot) {
        // Returns seat number 0 when there are no seats or when no seat has that dis_slt.
        if (ListUtils.isEmpty(seats)) return 0;
        for (int i = 0, size = seats.size(); i < size; i++) {
            LinkSeatModel seat = seats.get(i);
            if (seat != null && seat.dis_slt == disSlot) return seat.self;
        }
        return 0;
    }

    private MakeFriendAudiosLoveValue findLoveValue(int id) {
        for (MakeFriendAudiosLoveValue value : loveValues) {
            if (value.getUid() == id) {
                return value;
            }
        }
        return null;
    }

    @Override public void onUserClick(UserModel userInfo, int type, int self) {
        if (listener != null) listener.onUserClick(userInfo, type, self);
    }

    @Override public void onUserHeadClick(UserModel userInfo) {
        if (listener != null) listener.onUserHeadClick(userInfo);
    }

    @Override public void onSeatClick(int self) {
        // Seat taps are blocked with a message unless the session's phone is bound; user and head
        // taps go straight to the listener.
        if (!PermissionChecker.INSTANCE.checkPhoneBound(SessionHolder.get().getToken())) {
            PermissionChecker.INSTANCE.showMessage(notify, getResources().getString(R.string.is_bind_phone_microphone));
            return;
        }
        if (listener != null) listener.onSeatClick(self);
    }

    /**
     * 连麦状态变更推送
     */
    public void onEventMainThread(AudioLinkListEvent event) {
        this.updateLinkList(event.infos, event.seats);
    }

    /**
     * 麦位全量更新
     */
    public void updateLinkList(List<AudioLinkInfo> newInfos, List<LinkSeatModel> newSeats) {
        // Seats go first so seat numbers are set before the users are redrawn.
        updateSeats(newSeats);
        linkInfos.clear();
        if (!ListUtils.isEmpty(newInfos)) {
            linkInfos.addAll(newInfos);
            // Scores are fetched only when users are present. The response later calls
            // updateLoveValues, which redraws again; until then refreshUsers below uses the
            // previous loveValues.
            requestScoreList();
        }
        refreshUsers();
    }

    private void updateSeats(List<LinkSeatModel> newSeats) {
        seats.clear();
        seats.addAll(newSeats);
        refreshLinkSeats();
    }

    public void onEventMainThread(SpeakingEvent event) {
        onVolumeChanged(event.info, event.volume);
    }

    /**
     * 连麦用户音量变化
     *
     * @param info   连麦用户信息
     * @param volume 音量
     */
    @Override public void onVolumeChanged(AudioLinkInfo info, int volume) {
        for (int i = 0; i < linkInfos.size(); i++) {
            if (linkInfos.get(i).u != null && (linkInfos.get(i).u.id == info.u.id)) {
                int slot = slotToIndex(linkInfos.get(i).dis_slt);
                if (slot < 0) {
                    // A user whose slot maps outside the views stops the scan without changing any
                    // indicator.
                    break;
                }
                // A muted user never shows as speaking; otherwise only volume above 50 lights the
                // indicator, so 51 turns it on and 50 turns it off.
                if (linkInfos.get(i).mute == 1) {
                    linkUsers.get(slot).setStatus(false);
                } else {
                    if (volume > 50) {
                        linkUsers.get(slot).setStatus(true);
                    } else {
                        linkUsers.get(slot).setStatus(false);
                    }
                }
                break;
            }
        }
    }

    public void onEventMainThread(MuteEvent event) {
        setUserMute(event.uid, event.mute);
    }

    private void setUserMute(int userId, int mute) {
        for (UnionLinkUserItem item : linkUsers) {
            // Matches against the info each view currently shows and stops at the first view with
            // that user id.
            if (item.getAudioLinkInfo() != null && item.getAudioLinkInfo().u.id == userId) {
                item.setMute(mute);
                break;
            }
        }
    }

    private void requestScoreList() {

        IKLog.i("ClubLogger_AudioClubMessageObserve getScoreList--->");

        // The callback, live id and token go to LiveNetManager.cancel and the returned stream is
        // subscribed. On success the response is cast to a score response and its score list
        // replaces loveValues; on failure nothing changes.
        LiveNetManager.cancel(new ResponseCallback() {
            @Override public void onSuccess(BaseResponse object) {
                DataResponse<MakeFriendAudiosScoreEvent> response = (DataResponse<MakeFriendAudiosScoreEvent>) object;
                handleScores(response);
            }

            public void handleScores(DataResponse<MakeFriendAudiosScoreEvent> response) {
                if (response.getData() != null) {
                    updateLoveValues(response.getData().getScore());
                }
            }

            @Override public void onFail(int code, String message) {
            }
        }, liveModel.id, SessionHolder.get().getToken()).subscribe(new DefaultSubscriber("MakeFriendContainerView-->getScoreList"));
    }

    public void onEventMainThread(LoveValueEvent event) {
        updateLoveValues(event.loveValues);
    }

    public void updateLoveValues(List<MakeFriendAudiosLoveValue> list) {
        // A null list clears every score, and the redraw then shows no scores from this list.
        loveValues.clear();
        if (list != null) {
            loveValues.addAll(list);
        }

        IKLog.i("ClubLogger_AudioClubMessageObserve update love--->" + loveValues.size() + "    " + loveValues.toString());

        refreshUsers();
    }

    private int slotToIndex(int disSlt) {
        // Converts a one-based display slot to a zero-based view index, e.g. 3 becomes 2.
        return disSlt - 1;
    }
}
