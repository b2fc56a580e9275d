/*
 * Shows one audio-room seat tile, either an empty placeholder with a seat label or the bound
 * user's name, portrait, mute state, heart badge and love value, and forwards taps to an
 * OnUnionLinkClickListener. initViews looks up the child views, so it must run before
 * setLoveValue, setLoveLabel, setStatus or showLinkInfo, which use them. showLinkInfo stores the
 * AudioLinkInfo that setLoveValue, setMute, setStatus, getShownLinkInfo and onClick later read.
 * setLiveModel must come before showLinkInfo with a user, and before taps on seat 0, because both
 * read liveModel.
 */
package com.quavatro.cyvozo.business.audio.union;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galleza.lovepiggy.RepeatClickGuard;
import com.galleza.lovepiggy.DisplayUnits;
import com.galleza.lovepiggy.AudioSeatView;
import com.galleza.lovepiggy.CommonUiUtils;
import com.galleza.lovepiggy.EventBusWrapper;
import com.galleza.lovepiggy.setPrecomputedText;
import com.galleza.lovepiggy.AssetTypefaceCache;
import com.galleza.lovepiggy.startAsSupportActionMode;
import com.quavatro.cyvozo.R;
import com.quavatro.cyvozo.business.audio.club.msg.AudioLinkInfo;
import com.quavatro.cyvozo.business.audio.club.view.MakeFriendLoveValueListDialog;
import com.quavatro.cyvozo.common.plugin.model.LiveModel;
import com.quavatro.cyvozo.common.plugin.model.UserModel;
import com.quavatro.cyvozo.common.widget.CustomBaseViewFrameLayout;
import com.quavatro.cyvozo.render.EmojiEntity;

import java.util.Locale;

@Deprecated
public class UnionLinkUserView extends CustomBaseViewFrameLayout implements View.OnClickListener,
        AudioSeatView {

    /**
     * Placeholder shown when no user is bound; showLinkInfo and showEmptyState swap its visibility
     * with infoLayout.
     */
    protected View emptyLayout;

    protected TextView nameText;

    protected UnionUserHeadView headView;

    protected View infoLayout;

    protected AudioLinkInfo linkInfo;

    protected ImageView heartImage;
    protected int section;
    protected TextView loveValueText;
    /**
     * Raw seat index: the label shows it as is, while listener callbacks get it through
     * toDisplayNumber.
     */
    protected int seat;
    protected LiveModel liveModel;
    protected OnUnionLinkClickListener clickListener;
    /**
     * Only 0, 1 and 2 change the badge in setLoveLabel.
     */
    protected int loveLabel = 0;
    /**
     * 表示爱心值
     */
    protected int loveValue = 0;

    public void setClickLinkUserView(OnUnionLinkClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public UnionLinkUserView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public UnionLinkUserView(Context context) {
        super(context);
    }

    @Override
    public void cancel(Context context, AttributeSet attrs) {

    }

    @Override
    public int getLayoutId() {
        return R.layout.inke_union_user_layout;
    }

    @Override
    public void initViews() {
        emptyLayout = this.findViewById(R.id.linkEmptyLayout);
        emptyLayout.setOnClickListener(this);
        nameText = (TextView) this.findViewById(R.id.user_layout_empty_text);
        // The label uses the raw index, so seat 0 reads as 0 here but is reported as 1 to the
        // listener.
        nameText.setText(String.format(Locale.getDefault(), "%d号麦", seat));
        headView = (UnionUserHeadView) this.findViewById(R.id.unionUserHeadView);
        headView.setOnClickListener(this);
        headView.setPosition(seat, section);
        infoLayout = this.findViewById(R.id.userinfoLayout);
        infoLayout.setClickable(true);
        infoLayout.setOnClickListener(this);
        heartImage = (ImageView) this.findViewById(R.id.heartImg);
        loveValueText = (TextView) findViewById(R.id.unionLinkValueText);
    }

    @Override
    public void setLoveValue(int love_value) {
        // Keeps the shown AudioLinkInfo in step, so getShownLinkInfo returns the new value; with
        // no link shown, only the field and the text change.
        if(linkInfo!=null) linkInfo.love_value = love_value;
        this.loveValue = love_value;
        Typeface titleTypeFace = AssetTypefaceCache
                .getInstance().getTypeface(getContext()
                        .getAssets(), "Komet_Pro_Heavy_Italic.otf");
        loveValueText.setTypeface(titleTypeFace);
        // The number is formatted by MakeFriendLoveValueListDialog.cancelAll before display.
        loveValueText.setText(MakeFriendLoveValueListDialog
                .cancelAll(love_value));
    }

    @Override
    public AudioLinkInfo getShownLinkInfo() {
        return linkInfo;
    }

    @Override
    public void setLoveLabel(int loveLabel) {
        this.loveLabel = loveLabel;
        // Any other value matches no case: the field is updated but the badge keeps its previous
        // image and visibility, e.g. 3 after 1 leaves the first drawable showing.
        switch (loveLabel) {
            case 0:
                // Resource 0 clears the image before the badge is hidden.
                headView.cancelAll.setImageResource(0);
                headView.cancelAll.setVisibility(View.GONE);
                break;
            case 1:
                headView.cancelAll.setImageResource(R.drawable.make_friend_link_one);
                headView.cancelAll.setVisibility(View.VISIBLE);
                break;
            case 2:
                headView.cancelAll.setImageResource(R.drawable.icon_multi_last);
                headView.cancelAll.setVisibility(View.VISIBLE);
                break;
        }
    }

    @Override
    public void setStatus(boolean isFlySpeaker) {
        if (isFlySpeaker) {
            // Reads the gender from linkInfo.u, so a user must be shown when true is passed.
            headView.GiftWishUploadImageAdapter$GiftWishAddImageViewHolder(linkInfo.u.gender);
        } else {
            headView.INotificationSideChannel();
        }
    }

    @Override
    public void setMute(int mute) {
        headView.setMuteState(mute == 1);
        // Stores the raw int; only 1 counts as muted, as in the line above and in showLinkInfo.
        linkInfo.mute = (mute);
    }

    @Override
    public void showEmoji(EmojiEntity emoji) {
        startAsSupportActionMode.GiftWishUploadImageAdapter$GiftWishAddImageViewHolder(this, emoji);
    }

    @Override
    public void setMicLeave(int uid) {

    }

    /**
     * 设置显示
     */
    @Override
    public void showLinkInfo(AudioLinkInfo linkInfo) {
        // Stored even when null, so getShownLinkInfo then returns null and onClick treats the seat
        // as empty.
        this.linkInfo = linkInfo;
        if (linkInfo == null || linkInfo.u == null) {
            showEmptyState();
        } else {
            this.emptyLayout.setVisibility(View.GONE);
            this.infoLayout.setVisibility(View.VISIBLE);
            // The nick is cut to one line that fits in 70dp converted to pixels.
            nameText.setText(CommonUiUtils
                    .ellipsizeToLines(linkInfo.u.nick, nameText.getPaint(), 1, DisplayUnits
                            .dpToPx(getContext
                                                                                                                        (), 70.0F)));
            nameText.setTextColor(getContext().getResources().getColor(R.color.white));
            // liveModel.mode is read here, so setLiveModel must have been called first.
            headView.setImage(linkInfo.u.getPortrait(), linkInfo.u.head_frame_url,
                    linkInfo.u.head_frame_dy_url, linkInfo.u.headFramePluginUrl, linkInfo.u.gender,
                    liveModel.mode);
            headView.setMuteState(linkInfo.mute == 1);

            // Gender 1 gets the blue heart; any other value, including 0, gets the red one.
            if (linkInfo.u.gender == 1) {
                heartImage.setBackgroundResource(R.drawable.make_friend_link_heart_blue);
            } else {
                heartImage.setBackgroundResource(R.drawable.make_friend_link_heart_red);
            }
        }
    }

    @Override
    public void setLiveModel(LiveModel live) {
        this.liveModel = live;
    }

    /**
     * Restores the seat label and swaps the layouts; infoLayout becomes INVISIBLE rather than
     * GONE, and onClick ignores its taps while it is not visible.
     */
    protected void showEmptyState() {
        headView.GiftWishUploadImageAdapter$GiftWishAddImageViewHolder();
        nameText.setVisibility(View.VISIBLE);
        nameText.setText(String.format(Locale.getDefault(), "%d号麦", seat));
        emptyLayout.setVisibility(View.VISIBLE);
        infoLayout.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onClick(View v) {
        // When RepeatClickGuard reports a repeat within the 1000 ms window, the tap is dropped
        // before the event post and the callbacks.
        if (RepeatClickGuard.isFastClick(1000L, v)) return;
        // Posted for each accepted tap on any of the three views, before the per-view handling.
        EventBusWrapper.getDefault().post(new setPrecomputedText());
        switch (v.getId()) {
            case R.id.linkEmptyLayout:
                // The listener gets the display number, e.g. seat 2 is reported as 3.
                clickListener.onEmptySeatClick(toDisplayNumber(seat));
                break;
            case R.id.unionUserHeadView:
                if (linkInfo == null || linkInfo.u == null) {
                    // Seat 0 with no user bound still reports the room creator, with slot -1.
                    if (seat == 0) {
                        clickListener.onSeatClick(liveModel.creator,
                                toDisplayNumber(seat), -1);
                    } else {
                        clickListener.onEmptySeatClick(toDisplayNumber(seat));
                    }
                } else {
                    // An occupied seat passes its own slt, unlike the -1 used for an empty seat 0.
                    clickListener.onSeatClick(linkInfo.u,
                            toDisplayNumber(seat),
                            linkInfo.slt);
                }
                break;
            case R.id.userinfoLayout:
                // Taps are ignored while the empty state has the layout hidden.
                if (infoLayout.getVisibility() != View.VISIBLE) return;
                // Seat 0 reports the room creator even when another user is bound to it.
                if (seat == 0) {
                    clickListener.onUserInfoClick(liveModel.creator);
                } else {
                    clickListener.onUserInfoClick(linkInfo.u);
                }
                break;
        }
    }

    public interface OnUnionLinkClickListener {
        void onSeatClick(UserModel u, int seat, int slt);

        void onEmptySeatClick(int seat);

        void onUserInfoClick(UserModel u);
    }

    public int toDisplayNumber(int seat) {
        // Converts the zero-based index to the one-based number callers see, e.g. 0 becomes 1.
        return seat + 1;
    }

    @Override
    public void setLinkSeatStatus(int seat) {
        // The null check allows this call before initViews has found the head view.
        if (headView != null) headView.setLinkSeat(seat);
    }
}
