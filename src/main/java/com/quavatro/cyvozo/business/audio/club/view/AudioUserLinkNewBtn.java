/*
 * Draws the link button in an audio room in one of two modes, chosen on each refresh by
 * AudioRoomRole.canManageRoom(). Managers see a badge counting link applicants, fetched through
 * AudioClubNetManager.getLinkList(linkId) and kept in applyUsers. Other users see a status from
 * linkStatus: text, an applied icon, or a mic icon. linkStatus, micMode and applyUsers are shared
 * state, changed by setLinkStatus, by the network result and by event-bus events. The view
 * registers on the bus when attached and unregisters when detached, and each event handler redraws
 * in the mode the role selects.
 */
package com.quavatro.cyvozo.business.audio.club.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galleza.lovepiggy.AndroidSchedulers;
import com.galleza.lovepiggy.SeatMuteChangedEvent;
import com.galleza.lovepiggy.ParsedResult;
import com.galleza.lovepiggy.CurrentAccount;
import com.galleza.lovepiggy.CollectionHelpers;
import com.galleza.lovepiggy.installViewFactory;
import com.galleza.lovepiggy.isCompatVectorFromResourcesEnabled;
import com.galleza.lovepiggy.DisplayUnits;
import com.galleza.lovepiggy.removeDelegateFromActives;
import com.galleza.lovepiggy.EventBusWrapper;
import com.galleza.lovepiggy.AudioRoomRole;
import com.quavatro.cyvozo.R;
import com.quavatro.cyvozo.business.audio.club.AudioClubNetManager;
import com.quavatro.cyvozo.business.audio.club.entity.LinkApplyListEntity;
import com.quavatro.cyvozo.business.audio.club.entity.LinkApplyUserEntity;
import com.quavatro.cyvozo.common.widget.CustomBaseViewLinear;
import com.quavatro.cyvozo.common.widget.view.BadgeView;
import com.quavatro.cyvozo.logger.IKLog;

import java.util.ArrayList;
import java.util.List;

/*
 *  音乐房连麦 右上角连麦按钮
 * */
public class AudioUserLinkNewBtn extends CustomBaseViewLinear {


    private BadgeView badgeView;
    private ImageView statusImage;
    private TextView statusText;
    
    private String linkId;
    /**
     * Handled values are 0 (text, 58dp wide), 1 (applied icon, 33dp) and 2 (mic icon, 33dp). Any
     * other value leaves the view as it was.
     */
    private int linkStatus = 0; //连麦状态

    private RelativeLayout rootLayout;

    /**
     * Replaced as a whole on each loaded list; only its size is used, for the badge.
     */
    private List<LinkApplyUserEntity> applyUsers = new ArrayList<>();


    /**
     * Set from the last SeatMuteChangedEvent for the current account. In setAudioMute, 1 selects
     * the mic icons and any other value selects the mute icons.
     */
    private int micMode = 0;

    public AudioUserLinkNewBtn(Context context) {
        super(context);
    }

    public AudioUserLinkNewBtn(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void initViews() {

        rootLayout = (RelativeLayout) findViewById(R.id.rl_link_root);

        badgeView = (BadgeView) findViewById(R.id.badgeView);
        // The badge and the status image start hidden until a count or a status arrives.
        badgeView.setVisibility(View.GONE);
        statusText = (TextView) findViewById(R.id.tv_status);
        statusImage = (ImageView) findViewById(R.id.img_status);
        statusImage.setVisibility(View.GONE);
    }

    @Override
    public int getLayoutId() {
        return R.layout.audio_room_user_link_container_new;
    }


    public void setLinkStatus(String linkId, int linkStatus) {
        // Stored before loading, because loadApplyList returns early on an empty linkId and later
        // redraws read linkStatus.
        this.linkId = linkId;
        this.linkStatus = linkStatus;

        loadApplyList();
    }


    public void loadApplyList() {
        // A null or empty linkId sends no request. Results arrive on the main thread, and errors
        // are only logged.
        if (TextUtils.isEmpty(linkId)) {
            return;
        }
        AudioClubNetManager.getLinkList(linkId).observeOn(AndroidSchedulers.mainThread()).subscribe(result -> onApplyListLoaded(result), e -> IKLog.d(e.getMessage()));
    }

    private void onApplyListLoaded(ParsedResult<LinkApplyListEntity> resultModel) {
        // A null result or null data returns before the old list is cleared, so the count already
        // shown stays.
        if (resultModel == null) {
            return;
        }

        LinkApplyListEntity linkApply = resultModel.getData();
        if (linkApply == null) {
            return;
        }

        List<LinkApplyUserEntity> applyUserList = linkApply.list;

        // Cleared before adding, so an empty or null list from the server leaves a count of 0
        // rather than the previous count.
        applyUsers.clear();

        // The list is added only when CollectionHelpers.isEmpty returns false. Otherwise the count
        // shown becomes 0.
        if (!CollectionHelpers.isEmpty(applyUserList)) {
            applyUsers.addAll(applyUserList);
        }
        
        updateApplyCount();
    }


    private void updateApplyCount() {
        // With AudioRoomRole.canManageRoom() true, the badge shows the applicant count. Otherwise
        // refreshStatusView draws the status for linkStatus.
        if (AudioRoomRole.canManageRoom()) {
            int count = applyUsers != null ? applyUsers.size() : 0;
            updateBadgeCount(count);
        } else {
            refreshStatusView();
        }
    }

    /*mic change  */
    private void refreshStatusView() {
        // Hides the badge first, so a user who cannot manage never sees an applicant count.
        badgeView.hide();
        updateStatusView(linkStatus);
    }

    /**
     * Status-mode drawing. For status 2 it calls setAudioMute with mute false, which picks one of
     * the user icons depending on micMode.
     */
    private void updateStatusView(int status) {
        switch (status) {
            case 0:
                statusText.setVisibility(View.VISIBLE);
                statusImage.setVisibility(View.GONE);
                setRootWidth(DisplayUnits.dpToPx(getContext(), 58));
                break;
            case 1:
                statusText.setVisibility(View.GONE);
                statusImage.setVisibility(View.VISIBLE);
                statusImage.setImageResource(R.drawable.inke_link_user_applied);
                setRootWidth(DisplayUnits.dpToPx(getContext(), 33));
                break;
            case 2:
                statusText.setVisibility(View.GONE);
                statusImage.setVisibility(View.VISIBLE);
                setAudioMute(false, this.micMode);
                setRootWidth(DisplayUnits.dpToPx(getContext(), 33));
                break;
            default:
                break;
        }
    }

    /**
     * mute chooses the manage icon over the user icon, and linkMicMode 1 picks the mic pair over
     * the mute pair. For example, mute true with mode 1 gives inke_link_manage_mic.
     */
    public final void setAudioMute(boolean mute, int linkMicMode) {

        int imgRes;
        if (linkMicMode == 1) {
            imgRes = mute ? R.drawable.inke_link_manage_mic : R.drawable.inke_link_user_mic;
        } else {
            imgRes = mute ? R.drawable.inke_link_manage_mute : R.drawable.inke_link_user_mute;
        }
        statusImage.setImageResource(imgRes);
    }
    

    /**
     * 设置申请连麦的人数
     */
    private void updateBadgeCount(int applyCount) {
        // A count above zero shows the badge and zero or less hides it. The mic status is redrawn
        // in both cases.
        if (applyCount > 0) {
            badgeView.setText(formatCount(applyCount));
            badgeView.show();
        } else {
            badgeView.hide();
        }

        // 再更新下麦状态
        updateMicStatusView(linkStatus);
    }
    
    
    /**
     * Counts 1 to 99 print as they are, counts of 100 or more print "99" (250 gives "99"), and 0
     * or less gives empty text.
     */
    private String formatCount(int count) {
        if (count <= 0) {
            return "";
        }
        return count < 100 ? String.valueOf(count) : "99";
    }


    /* mic on change*/
    private void updateMicStatusView(int status) {
        switch (status) {
            case 0:
                statusText.setVisibility(View.VISIBLE);
                statusImage.setVisibility(View.GONE);
                setRootWidth(DisplayUnits.dpToPx(getContext(), 58));
                break;
            case 2:
                statusText.setVisibility(View.GONE);
                statusImage.setVisibility(View.VISIBLE);

                setAudioMute(true, this.micMode);
                setRootWidth(DisplayUnits.dpToPx(getContext(), 33));
                break;
            default:
                break;
        }
    }

    /**
     * Changes only the width in the root layout's existing params, and returns without effect if
     * initViews has not found the root.
     */
    private void setRootWidth(int width) {
        if (rootLayout == null) {
            return;
        }
        ViewGroup.LayoutParams layoutParams = rootLayout.getLayoutParams();
        layoutParams.width = width;
        rootLayout.setLayoutParams(layoutParams);
    }


    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        // The isRegistered check keeps a repeated attach from registering the view twice; it
        // registers as a sticky subscriber.
        if (!EventBusWrapper.getDefault().isRegistered(this)) {
            EventBusWrapper.getDefault().registerSticky(this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Unregisters before the super call, so events stop reaching a detached view.
        if (EventBusWrapper.getDefault().isRegistered(this)) {
            EventBusWrapper.getDefault().unregister(this);
        }
        super.onDetachedFromWindow();
    }

    public void onEventMainThread(removeDelegateFromActives linkStatus) {
        // Takes the new link status from the event's cancelAll field, then redraws in whichever
        // mode the role selects.
        this.linkStatus = linkStatus.cancelAll;
        updateApplyCount();
    }

    public void onEventMainThread(SeatMuteChangedEvent editSucceedEvent) {

        // Events whose uid value differs from the current account's uid are
        // dropped without touching micMode.
        if (!(editSucceedEvent.uid == CurrentAccount.getInstance().getUid())) {
            return;
        }

        this.micMode = editSucceedEvent.mute;
        // The mute flag comes from AudioRoomRole.canManageRoom(), the same check that selects badge
        // mode.
        setAudioMute(AudioRoomRole.canManageRoom(), this.micMode);
    }


    public void onEventMainThread(installViewFactory socketConnected) {
        // When the event's flag is set, its sticky copy is removed from the bus. Managers then
        // reload the applicant list, and other users only redraw their status.
        if (socketConnected.GiftWishUploadImageAdapter$GiftWishAddImageViewHolder) {
            EventBusWrapper.getDefault().removeStickyEvent(socketConnected);
        }

        if (AudioRoomRole.canManageRoom()) {
            loadApplyList();
        } else {
            refreshStatusView();
        }
    }

    public void onEventMainThread(isCompatVectorFromResourcesEnabled applyStatus) {
        // Managers take the count straight from the event without changing applyUsers. Other users
        // redraw from linkStatus and ignore the count.
        if (applyStatus == null) {
            return;
        }

        if (AudioRoomRole.canManageRoom()) {
            updateBadgeCount(applyStatus.INotificationSideChannel);
        }else {
            refreshStatusView();
        }
    }

}
