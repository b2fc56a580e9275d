/*
 * Binds one gift broadcast row: the sender's and receiver's names and avatars, the gift name, icon
 * and count, and a room status indicator. bindData fills the views from the item and then replaces
 * three click listeners that capture that item. Tapping the sender's avatar opens the sender's
 * home. Tapping the receiver's avatar goes through onReceiverClick to the receiver's home. Tapping
 * the row body enters the room identified by liveid, after ClickGuard drops rapid repeat taps.
 */
package com.quavatro.cyvozo.business.main.home.ui.adapter.holder;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequest;
import com.galleza.lovepiggy.ClickGuard;
import com.galleza.lovepiggy.DensityUtil;
import com.galleza.lovepiggy.ImageDisplayHelper;
import com.galleza.lovepiggy.ImageLoader;
import com.galleza.lovepiggy.ImageUrlUtil;
import com.galleza.lovepiggy.PageTracker;
import com.quavatro.cyvozo.R;
import com.quavatro.cyvozo.base.ui.recycleview.helper.BaseRecycleViewHolder;
import com.quavatro.cyvozo.business.main.home.model.entity.HomeBroadcastContentModel;
import com.quavatro.cyvozo.mechanism.route.DMGT;

public class HomeBroadcastViewHolder extends BaseRecycleViewHolder {
    private ConstraintLayout contentLayout;
    private SimpleDraweeView senderHead;
    private SimpleDraweeView receiverHead;
    private SimpleDraweeView giftIcon;
    private TextView senderName;
    private TextView receiverName;
    private TextView giftName;
    private TextView giftNum;
    private ImageView roomLockStatus;
    private LinearLayout roomLiveStatus;
    /**
     * Pixel sizes are converted once per holder: 54dp for both avatars and 35dp for the square
     * gift icon.
     */
    private int avatarSize = DensityUtil.dp2px(getContext(), 54f);
    private int giftIconSize = DensityUtil.dp2px(getContext(), 35f);

    public static HomeBroadcastViewHolder create(LayoutInflater inflater, ViewGroup parent) {
        View view = inflater.inflate(R.layout.home_broadcast_holder, parent, false);

        return new HomeBroadcastViewHolder(view);
    }

    public HomeBroadcastViewHolder(View itemView) {
        super(itemView);
        contentLayout = (ConstraintLayout) findViewById(R.id.ll_item_content);
        senderHead = (SimpleDraweeView) findViewById(R.id.sender_head);
        receiverHead = (SimpleDraweeView) findViewById(R.id.receiver_head);
        giftIcon = (SimpleDraweeView) findViewById(R.id.send_gift_icon);
        senderName = (TextView) findViewById(R.id.sender_name);
        receiverName = (TextView) findViewById(R.id.receiver_name);
        giftName = (TextView) findViewById(R.id.send_gift_name);
        giftNum = (TextView) findViewById(R.id.send_gift_num);
        roomLockStatus = (ImageView) findViewById(R.id.room_lock_status);
        roomLiveStatus = (LinearLayout) findViewById(R.id.room_live_status);
    }

    @Override
    public void bindData(Object data, int position) {
        // Null or any other type leaves the row unchanged.
        if (!(data instanceof HomeBroadcastContentModel.HomeBroadcastItemData)) return;
        HomeBroadcastContentModel.HomeBroadcastItemData item =
            (HomeBroadcastContentModel.HomeBroadcastItemData) data;

        senderName.setText(item.sender_name);
        receiverName.setText(item.recver_name);
        giftName.setText(item.gift_name);
        // gift_num 5 renders as "x5".
        giftNum.setText("x" + item.gift_num);

        // Only live_lock equal to 1 shows roomLiveStatus; any other value shows the lock icon.
        // Each branch hides the other view, so a recycled row never shows both.
        if (item.live_lock == 1) {
            roomLiveStatus.setVisibility(View.VISIBLE);
            roomLockStatus.setVisibility(View.GONE);
        } else {
            roomLockStatus.setVisibility(View.VISIBLE);
            roomLiveStatus.setVisibility(View.GONE);
        }

        String senderAvatarUrl = formatUrl(item.sender_head);
        if (TextUtils.isEmpty(senderAvatarUrl)) {
            senderAvatarUrl = "res://com.quavatro.cyvozo/2131231243";
        }
        ImageDisplayHelper.loadImage(senderHead, senderAvatarUrl,
                ImageRequest.CacheChoice.DEFAULT, avatarSize);

        String receiverAvatarUrl = formatUrl(item.recver_head);
        if (TextUtils.isEmpty(receiverAvatarUrl)) {
            receiverAvatarUrl = "res://com.quavatro.cyvozo/2131231243";
        }
        ImageDisplayHelper.loadImage(receiverHead, receiverAvatarUrl,
                ImageRequest.CacheChoice.DEFAULT, avatarSize);

        // An empty gift_image skips the load and clears giftIcon.
        if (!TextUtils.isEmpty(item.gift_image)) {
            // The icon is requested at giftIconSize by giftIconSize pixels.
            ImageLoader.loadResizedImage(item.gift_image, giftIcon, 0, giftIconSize, giftIconSize);
        } else {
            // Explicitly clearing the icon keeps a recycled row from showing the previous item's
            // gift.
            giftIcon.setImageURI((String) null);
        }

        // All three listeners are replaced on every bind, so each one captures the item currently
        // shown.
        senderHead.setOnClickListener(v -> openSenderProfile(item, v));
        receiverHead.setOnClickListener(v -> onReceiverClick(item, v));
        contentLayout.setOnClickListener(v -> onGiftClick(item, v));
    }

    private void openSenderProfile(HomeBroadcastContentModel.HomeBroadcastItemData item, View v) {
        DMGT.startUserHome(getContext(), item.sender_id);
    }

    private void openReceiverProfile(HomeBroadcastContentModel.HomeBroadcastItemData item, View v) {
        DMGT.startUserHome(getContext(), item.recver_id);
    }

    private void onGiftClick(HomeBroadcastContentModel.HomeBroadcastItemData item, View view) {
        // Ignore repeated taps
        if (ClickGuard.isFastClick(view)) {
            return;
        }
        // The room is opened by liveid, along with the source tag PageTracker currently reports
        // for search.
        DMGT.gotoRoom(getContext(), item.liveid, PageTracker.INSTANCE.getSearchSource());
    }

    private String formatUrl(String url) {
        return ImageUrlUtil.format(url);
    }

    /**
     * Public wrapper; it only delegates to openReceiverProfile.
     */
    public void onReceiverClick(HomeBroadcastContentModel.HomeBroadcastItemData item, View v) {
        openReceiverProfile(item, v);
    }
}
