/*
 * Binds one announcement row of the home list: the sender's and receiver's names and avatars, a
 * count, the content text, a background picked from the count and the level, and a super-admin
 * button. bindData casts the item, fills each view, and then attaches click listeners that capture
 * that item. Tapping the receiver's name or avatar opens the receiver's home, and tapping the body
 * opens the sender's home. The admin button goes through onSuperAdminClick and openBroadcastRoom
 * to the announcement manager, passing the item's time_key and content.
 */
package com.quavatro.cyvozo.business.main.home.ui.adapter.holder;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequest;
import com.galleza.lovepiggy.DensityUtil;
import com.quavatro.cyvozo.business.room.model.AdminManagerImpl;
import com.galleza.lovepiggy.ImageDisplayHelper;
import com.galleza.lovepiggy.ImageUrlUtil;
import com.galleza.lovepiggy.UserSession;
import com.quavatro.cyvozo.R;
import com.quavatro.cyvozo.base.ui.recycleview.helper.BaseRecycleViewHolder;
import com.quavatro.cyvozo.business.main.home.model.entity.HomeBroadcastContentModel;
import com.quavatro.cyvozo.mechanism.route.DMGT;

public class HomeAnnounceViewHolder extends BaseRecycleViewHolder {
    private ConstraintLayout contentLayout;
    private SimpleDraweeView senderHead;
    private SimpleDraweeView receiverHead;
    private TextView senderName;
    private TextView receiverName;
    private TextView announceCount;
    private TextView announceContent;
    private TextView superAdminBtn;

    /**
     * Avatar size in pixels, converted from 28dp once per holder; field initializers run right
     * after super(itemView) returns, so getContext() is called on a constructed holder.
     */
    private int avatarSize = DensityUtil.dp2px(getContext(), 28f);

    public static HomeAnnounceViewHolder create(LayoutInflater inflater, ViewGroup parent) {
        View view = inflater.inflate(R.layout.home_announce_holder, parent, false);

        return new HomeAnnounceViewHolder(view);
    }

    public HomeAnnounceViewHolder(View itemView) {
        super(itemView);
        contentLayout = (ConstraintLayout) findViewById(R.id.ll_item_content);
        senderHead = (SimpleDraweeView) findViewById(R.id.sender_head);
        receiverHead = (SimpleDraweeView) findViewById(R.id.receiver_head);
        senderName = (TextView) findViewById(R.id.sender_name);
        receiverName = (TextView) findViewById(R.id.receiver_name);
        announceCount = (TextView) findViewById(R.id.announce_count);
        announceContent = (TextView) findViewById(R.id.announce_content);
        superAdminBtn = (TextView) findViewById(R.id.super_admin_btn);
    }

    @Override
    public void bindData(Object data, int position) {
        // Null or any other type returns before touching the views, so they keep whatever an
        // earlier bind put there.
        if (!(data instanceof HomeBroadcastContentModel.HomeBroadcastItemData)) return;
        final HomeBroadcastContentModel.HomeBroadcastItemData item =
            (HomeBroadcastContentModel.HomeBroadcastItemData) data;

        // Admin entry is hidden on announcements sent by the current user
        superAdminBtn.setVisibility(AdminManagerImpl.getInstance().isSuperAdmin() &&
                item.sender_id != UserSession.getInstance().getUid() ? View.VISIBLE : View.GONE);
        // The listener is replaced on every bind, so a recycled holder acts on the item it now
        // shows rather than an earlier one.
        superAdminBtn.setOnClickListener(v -> onSuperAdminClick(item, v));

        senderName.setText(item.sender_name);
        receiverName.setText(item.recver_name);
        String senderAvatarUrl = formatUrl(item.sender_head);
        if (TextUtils.isEmpty(senderAvatarUrl)) {
            senderAvatarUrl = "res://com.quavatro.cyvozo/2131231243";
        }
        ImageDisplayHelper.loadImage(senderHead, senderAvatarUrl,
                ImageRequest.CacheChoice.DEFAULT, avatarSize);

        // The receiver avatar gets the same fallback and the same avatarSize as the sender avatar.
        String receiverAvatarUrl = formatUrl(item.recver_head);
        if (TextUtils.isEmpty(receiverAvatarUrl)) {
            receiverAvatarUrl = "res://com.quavatro.cyvozo/2131231243";
        }
        ImageDisplayHelper.loadImage(receiverHead, receiverAvatarUrl,
                ImageRequest.CacheChoice.DEFAULT, avatarSize);

        // Only love_level equal to 2 selects the vip drawable set; every other level uses the
        // plain set.
        final boolean isVip = item.love_level == 2;
        final int bid = item.love_num;

        // love_num picks the tier: 1 gives first, 2 through 5 give second, and anything else,
        // including 0, negatives and values above 5, gives third. For example, love_num 3 with
        // love_level 2 resolves to home_announce_item_vip_second_bg.
        if (bid == 1) {
            contentLayout.setBackgroundResource(isVip ?
                    R.drawable.home_announce_item_vip_first_bg :
                    R.drawable.home_announce_item_first_bg);
        } else if (bid >= 2 && bid <= 5) {
            contentLayout.setBackgroundResource(isVip ?
                    R.drawable.home_announce_item_vip_second_bg :
                    R.drawable.home_announce_item_second_bg);
        } else {
            contentLayout.setBackgroundResource(isVip ?
                    R.drawable.home_announce_item_vip_third_bg :
                    R.drawable.home_announce_item_third_bg);
        }

        // A love_num of 3 renders as "x3 ", with a trailing space after the number.
        announceCount.setText("x" + item.love_num + " ");
        announceContent.setText(item.love_content);

        // The receiver's name and avatar lead to the same place, recver_id's home, while the
        // content area leads to sender_id's home.
        receiverName.setOnClickListener(v -> onReceiverNameClick(item, v));
        receiverHead.setOnClickListener(v -> onReceiverHeadClick(item, v));
        contentLayout.setOnClickListener(v -> onContentClick(item, v));
    }

    /**
     * The view argument is unused; only the item's time_key and love_content are passed on.
     */
    private void openBroadcastRoom(HomeBroadcastContentModel.HomeBroadcastItemData item, View v) {
        DMGT.openAnnounceManager(getContext(), item.time_key, item.love_content);
    }

    private void onReceiverNameClick(HomeBroadcastContentModel.HomeBroadcastItemData item, View view) {
        DMGT.startUserHome(getContext(), item.recver_id);
    }

    private void onReceiverHeadClick(HomeBroadcastContentModel.HomeBroadcastItemData item, View view) {
        DMGT.startUserHome(getContext(), item.recver_id);
    }

    private void onContentClick(HomeBroadcastContentModel.HomeBroadcastItemData item, View view) {
        DMGT.startUserHome(getContext(), item.sender_id);
    }

    private String formatUrl(String url) {
        return ImageUrlUtil.format(url);
    }

    /**
     * Public entry point for the admin button; it only delegates to openBroadcastRoom.
     */
    public void onSuperAdminClick(HomeBroadcastContentModel.HomeBroadcastItemData item, View v) {
        openBroadcastRoom(item, v);
    }
}
