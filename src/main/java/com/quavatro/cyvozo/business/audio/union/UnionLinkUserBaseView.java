/*
 * Binds one seat of an audio room's seat grid to its occupant and turns taps into listener
 * callbacks. cancel reads the seat index and link type from XML attributes, and initViews uses
 * that position for the seat label and the head view. showLinkInfo stores the AudioLinkInfo that
 * later reads, and writes to it, in setMute, setMicLeave, setStatus, setLoveValue and onClick all
 * go through. It also switches between the empty-seat layout and the user layout. A nickname badge
 * image loads asynchronously and is applied only if the seat still shows the same user object.
 */
package com.quavatro.cyvozo.business.audio.union;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Looper;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galleza.lovepiggy.RepeatClickGuard;
import com.galleza.lovepiggy.getIntent;
import com.galleza.lovepiggy.ImageUrls;
import com.galleza.lovepiggy.DisplayUnits;
import com.galleza.lovepiggy.ApplicationContextHolder;
import com.galleza.lovepiggy.AudioSeatView;
import com.galleza.lovepiggy.CommonUiUtils;
import com.galleza.lovepiggy.SpanBitmapDrawable;
import com.galleza.lovepiggy.EventBusWrapper;
import com.galleza.lovepiggy.CenteredImageSpan;
import com.galleza.lovepiggy.setPrecomputedText;
import com.galleza.lovepiggy.AssetTypefaceCache;
import com.galleza.lovepiggy.BitmapHelpers;
import com.quavatro.cyvozo.R;
import com.quavatro.cyvozo.base.utils.android.AndroidUnit;
import com.quavatro.cyvozo.business.audio.club.msg.AudioLinkInfo;
import com.quavatro.cyvozo.business.audio.club.view.MakeFriendLoveValueListDialog;
import com.quavatro.cyvozo.common.plugin.model.LiveModel;
import com.quavatro.cyvozo.common.plugin.model.UserModel;
import com.quavatro.cyvozo.common.widget.CustomBaseViewFrameLayout;
import com.quavatro.cyvozo.render.EmojiEntity;

import java.util.Locale;

/**
 * Abstract seat view; the AudioSeatView overrides below are how the room pushes seat state into
 * it.
 */
public abstract class UnionLinkUserBaseView extends CustomBaseViewFrameLayout implements View.OnClickListener, AudioSeatView {

    public View emptyView;
    public TextView nameText;
    public UnionUserHeadView headView;
    public View userInfoLayout;
    /**
     * Seat index read from attribute index 0, default 1. The label shows it unchanged, but
     * listener callbacks receive getSeatNumber(position), which is position plus one.
     */
    public int position;
    public LiveModel liveModel;
    protected ImageView heartView;
    protected TextView loveValueText;
    /**
     * Current occupant info; null, or a null u, means the seat is shown as empty.
     */
    protected AudioLinkInfo linkInfo;
    protected OnUnionUserClickListener clickListener;
    protected int linkType;
    protected int loveValue = 0;
    protected int loveLabel = 0;
    /**
     * Main-looper handler used to apply the badge nickname on the UI thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    public UnionLinkUserBaseView(Context context) {
        super(context);
    }

    public UnionLinkUserBaseView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setClickLinkUserView(OnUnionUserClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void cancel(Context context, AttributeSet attrs) {
        // Attributes are read by index: 0 gives position (default 1) and 1 gives linkType (default
        // 0). The TypedArray is recycled once both are read.
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.UnionLinkUserBaseView);
        position = array.getInt(0, 1);
        linkType = array.getInt(1, 0);
        array.recycle();
        Log.i("lwj", "UnionLinkUserBaseView,initAttr:" + linkType + ",position:" + position);
    }

    @Override
    public void initViews() {
        emptyView = findViewById(R.id.user_layout_empty);
        emptyView.setOnClickListener(this);
        nameText = (TextView) findViewById(R.id.user_layout_empty_text);
        // Empty-seat label built from the raw position, e.g. position 3 gives "3号麦".
        nameText.setText(String.format(Locale.getDefault(), "%d号麦", position));
        headView = findViewById(R.id.unionUserHeadView);
        headView.setOnClickListener(this);
        headView.setPosition(position, linkType);
        userInfoLayout = findViewById(R.id.userinfoLayout);
        userInfoLayout.setClickable(true);
        userInfoLayout.setOnClickListener(this);
        heartView = (ImageView) findViewById(R.id.heartImg);
        loveValueText = (TextView) findViewById(R.id.unionLinkValueText);

    }

    @Override
    public void setLoveValue(int lovevalue) {
        // The stored info is kept in step so that getShownLinkInfo returns the latest love value.
        if (linkInfo != null) {
            linkInfo.love_value = lovevalue;
        }
        this.loveValue = lovevalue;
        Typeface typeface = AssetTypefaceCache.getInstance().getTypeface(getContext().getAssets(), "Komet_Pro_Heavy_Italic.otf");
        loveValueText.setTypeface(typeface);
        loveValueText.setText(MakeFriendLoveValueListDialog.cancelAll(lovevalue));
    }

    @Override
    public AudioLinkInfo getShownLinkInfo() {
        return linkInfo;
    }

    @Override
    public void setLoveLabel(int label) {
        this.loveLabel = label;
        // Label 0 clears and hides the icon, while 1 and 2 show different icons. Any other value
        // is still stored in loveLabel but leaves the icon as it was.
        switch (label) {
            case 0:
                headView.cancelAll.setImageResource(0);
                headView.cancelAll.setVisibility(GONE);
                break;
            case 2:
                headView.cancelAll.setImageResource(R.drawable.icon_multi_last);
                headView.cancelAll.setVisibility(VISIBLE);
                break;
            case 1:
                headView.cancelAll.setImageResource(R.drawable.make_friend_link_one);
                headView.cancelAll.setVisibility(VISIBLE);
                break;
        }
    }

    @Override
    public void setStatus(boolean status) {
        if (status) {
            // Reads linkInfo.u.gender, so an occupant must already be shown.
            headView.GiftWishUploadImageAdapter$GiftWishAddImageViewHolder(linkInfo.u.gender);
        } else {
            headView.INotificationSideChannel();
        }
    }

    @Override
    public void setMute(int mute) {
        headView.setMuteState(mute == 1);
        // The cached info is updated after the head view so later reads match what is displayed.
        linkInfo.mute = mute;
    }

    @Override
    public void setMicLeave(int is_away) {
        headView.setMicLeaveState(is_away);
        linkInfo.is_away = is_away;
    }

    @Override
    public void showLinkInfo(AudioLinkInfo info) {
        // Assigned before the null check, so an empty seat also drops the previous occupant;
        // isTargetUser and the badge callback then reject stale work.
        this.linkInfo = info;
        if (info == null || info.u == null) {
            // no user on this seat: show the empty seat
            GiftWishUploadImageAdapter$GiftWishAddImageViewHolder();
            return;
        }
        emptyView.setVisibility(GONE);
        userInfoLayout.setVisibility(VISIBLE);
        // On seat 0 the user info layout is hidden when
        // getIntent.INSTANCE.INotificationSideChannel$Default() returns true.
        if (position == 0) {
            if (getIntent.INSTANCE.INotificationSideChannel$Default()) {
                userInfoLayout.setVisibility(GONE);
            }
        }
        showNick(info.u);
        // Uses liveModel.mode, so setLiveModel has to be called before an occupied seat is shown.
        headView.setImage(info.u.getPortrait(), info.u.head_frame_url, info.u.head_frame_dy_url, info.u.headFramePluginUrl, info.u.gender, true, liveModel.mode);
        headView.setMuteState(info.mute == 1);
        headView.setMicLeaveState(info.is_away);
        // Gender 1 gets the blue heart; every other value, including unknown ones, gets the red
        // heart.
        if (info.u.gender == 1) {
            heartView.setBackgroundResource(R.drawable.make_friend_link_heart_blue);
        } else {
            heartView.setBackgroundResource(R.drawable.make_friend_link_heart_red);
        }
    }

    private void showNick(UserModel model) {
        String nick = model.getNick();
        String roomVipVerifyUrl = model.roomVipVerifyUrl;
        nameText.setVisibility(VISIBLE);
        // Seat 8 uses the boss colour and all other seats use white, in the same way as the
        // empty-seat reset.
        nameText.setTextColor(ApplicationContextHolder.getResources().getColor(position == 8 ? R.color.color_union_seat_boss : R.color.white));
        if (TextUtils.isEmpty(roomVipVerifyUrl)) {
            // With no badge URL, the nickname is cut to one line fitting 70dp.
            nameText.setText(CommonUiUtils.ellipsizeToLines(nick, nameText.getPaint(), 1, DisplayUnits.dpToPx(getContext(), 70)));
            return;
        }

        BitmapHelpers.loadBitmap(ImageUrls.fullUrl(roomVipVerifyUrl),
                (bitmap, url) -> {
                    // Compared by reference, so a load finishing after the seat changed occupant,
                    // or emptied, is dropped.
                    if (linkInfo != null && linkInfo.u == model) {
                        onRoomVipBitmapLoaded(nick, bitmap, url);
                    }
                });
    }

    private void onRoomVipBitmapLoaded(String nick, Bitmap bitmap, String url) {
        if (BitmapHelpers.isBitmapValid(bitmap)) {
            // The badge is scaled to a 12dp height, keeping the aspect ratio. At density 2, for
            // example, a 60x20 bitmap gives 24 * 60 / 20 = 72px wide. Multiplying before dividing
            // keeps integer precision.
            int normalHeight = (int) AndroidUnit.DP.toPx(12);
            int calculateWidth = 0;
            if (bitmap.getHeight() > 0) {
                calculateWidth = normalHeight * bitmap.getWidth() / bitmap.getHeight();
            }

            //只缩放图片，设置小不设置大
            if (calculateWidth <= 0 || calculateWidth < normalHeight) {
                calculateWidth = normalHeight;
            }
            Bitmap result = BitmapHelpers.scaleBitmap(bitmap, calculateWidth, normalHeight);
            // The span is built inside the posted task so that the TextView is only touched on the
            // main thread.
            handler.post(() -> setNickWithBadge(nick, result));
        } else {
            // An invalid bitmap falls back to the plain ellipsized nickname.
            nameText.setText(CommonUiUtils.ellipsizeToLines(nick, nameText.getPaint(), 1, DisplayUnits.dpToPx(getContext(), 70)));
        }
    }

    private void setNickWithBadge(String nick, Bitmap result) {
        // Two leading spaces: the first character is replaced by the image span and the second
        // leaves a gap before the nick. Ellipsizing is applied to the padded string, so the badge
        // counts toward the 70dp width.
        String target = "  " + nick;
        TextPaint paint = nameText.getPaint();
        int wordWidth = DisplayUnits.dpToPx(getContext(), 70);
        SpannableString spannableString = new SpannableString(CommonUiUtils.ellipsizeToLines(target, paint, 1, wordWidth));
        SpanBitmapDrawable imageSpan = new SpanBitmapDrawable(ApplicationContextHolder.getResources(), result);
        CenteredImageSpan span = new CenteredImageSpan(imageSpan, 2);
        spannableString.setSpan(span, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        nameText.setText(spannableString);
    }

    @Override
    public void setLinkSeatStatus(int status) {
        if (headView != null) {
            headView.setLinkSeat(status);
        }
    }

    @Override
    public void setLiveModel(LiveModel notify) {
        this.liveModel = notify;
    }

    @Override
    public void showEmoji(EmojiEntity model) {
        // Emoji events aimed at another user, or arriving while the seat is empty, are ignored.
        if (!isTargetUser(model)) return;
        headView.GiftWishUploadImageAdapter$GiftWishAddImageViewHolder(model);
    }

    private boolean isTargetUser(EmojiEntity model) {
        if (headView == null || model == null) {
            return false;
        }
        // A to_uid of zero or below never matches, even if an occupant's id were zero.
        if (model.to_uid <= 0) return false;
        if (linkInfo == null) return false;
        if (linkInfo.u == null) return false;
        return model.to_uid == linkInfo.u.id;
    }

    /**
     * Resets to the empty-seat look. INVISIBLE keeps the user info layout's space, and the onClick
     * visibility check then ignores taps on it.
     */
    public void GiftWishUploadImageAdapter$GiftWishAddImageViewHolder() {
        headView.GiftWishUploadImageAdapter$GiftWishAddImageViewHolder();
        nameText.setVisibility(VISIBLE);
        nameText.setText(String.format(Locale.getDefault(), "%d号麦", position));
        nameText.setTextColor(ApplicationContextHolder.getResources().getColor(position == 8 ? R.color.color_union_seat_boss : R.color.white));
        emptyView.setVisibility(VISIBLE);
        userInfoLayout.setVisibility(INVISIBLE);
    }

    @Override
    public void onClick(View v) {
        // Taps within 1000 ms on the same view are dropped before any event is posted.
        if (RepeatClickGuard.isFastClick(1000, v)) return;
        // Every accepted tap posts this event before the listener is called.
        EventBusWrapper.getDefault().post(new setPrecomputedText());
        switch (v.getId()) {
            case R.id.user_layout_empty: {
                clickListener.onSeatClick(getSeatNumber(position));
                break;
            }
            case R.id.userinfoLayout: {
                // The layout can be hidden on seat 0 or invisible on an empty seat, so taps there
                // do nothing.
                if (userInfoLayout.getVisibility() != VISIBLE) return;
                if (position == 0) {
                    // Seat 0 always reports the room creator, not the linkInfo user.
                    clickListener.onUserClick(liveModel.creator);
                } else {
                    clickListener.onUserClick(linkInfo.u);
                }
                break;
            }
            case R.id.unionUserHeadView: {
                if (linkInfo == null || linkInfo.u == null) {
                    // An empty seat 0 still reports the creator, with type -1. Other empty seats
                    // report a plain seat click.
                    if (position == 0) {
                        clickListener.onUserSeatClick(liveModel.creator, getSeatNumber(position), -1);
                    } else {
                        clickListener.onSeatClick(getSeatNumber(position));
                    }
                } else {
                    // An occupied seat passes linkInfo.slt as the type argument.
                    clickListener.onUserSeatClick(linkInfo.u, getSeatNumber(position), linkInfo.slt);
                }
                break;
            }
        }
    }

    /**
     * Converts the zero-based position to the one-based seat number, e.g. 0 gives 1.
     */
    public int getSeatNumber(int seat) {
        return seat + 1;
    }


    /**
     * Receives seat taps. Seat numbers given to it are already one-based.
     */
    public interface OnUnionUserClickListener {
        void onUserSeatClick(UserModel user, int seat, int type);

        void onUserClick(UserModel user);

        void onSeatClick(int seat);
    }
}
