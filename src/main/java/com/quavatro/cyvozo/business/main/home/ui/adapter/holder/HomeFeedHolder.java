/*
 * Binds one shared live room of the feed from a LiveModel and its share_user. The avatar's border
 * colour comes from the user's gender field, the description is drawn faux-bold, and the online
 * count is formatted and drawn in an asset font. Tapping the row enters the room with the feed
 * source tag. The super-admin button, shown only to a super admin on rooms shared by someone else,
 * opens the broadcast manager with the room's id, show_id, description and the sharer's id.
 */
package com.quavatro.cyvozo.business.main.home.ui.adapter.holder;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequest;
import com.galleza.lovepiggy.DensityUtil;
import com.quavatro.cyvozo.business.room.model.AdminManagerImpl;
import com.galleza.lovepiggy.FontManager;
import com.galleza.lovepiggy.ImageDisplayHelper;
import com.galleza.lovepiggy.NumberFormatter;
import com.galleza.lovepiggy.PageTracker;
import com.galleza.lovepiggy.UserSession;
import com.quavatro.cyvozo.R;
import com.quavatro.cyvozo.base.ui.recycleview.helper.BaseRecycleViewHolder;
import com.quavatro.cyvozo.common.plugin.model.LiveModel;
import com.quavatro.cyvozo.common.plugin.model.UserModel;
import com.quavatro.cyvozo.mechanism.route.DMGT;

public class HomeFeedHolder extends BaseRecycleViewHolder {

    private SimpleDraweeView avatarView;
    private TextView descView;
    private TextView onlineCountView;

    // Admin management entry, shown only when the switch is on
    private TextView actionView;

    /**
     * Avatar size in pixels, converted from 50dp once per holder.
     */
    private int avatarSize = DensityUtil.dp2px(getContext(), 50f);

    public HomeFeedHolder(View itemView) {
        super(itemView);
        avatarView = (SimpleDraweeView) findViewById(R.id.iv_icon);
        descView = (TextView) findViewById(R.id.tv_desc);
        onlineCountView = (TextView) findViewById(R.id.tv_online_count);
        actionView = (TextView) findViewById(R.id.super_admin_mgr_feed);
    }

    public static HomeFeedHolder create(LayoutInflater inflater, ViewGroup parent) {
        View view = inflater.inflate(R.layout.home_feed_one_holder, parent, false);
        return new HomeFeedHolder(view);
    }

    @Override
    public void bindData(Object data, int position) {
        // Returns without changes for null, for a non-LiveModel, or (below) when share_user is
        // null; in those cases the views keep the previous bind's content.
        if (data == null || !(data instanceof LiveModel)) return;

        final LiveModel liveModel = (LiveModel) data;
        UserModel userModel = liveModel.share_user;
        if (userModel == null) return;

        // gender equal to 1 gives a #73DCFF border; every other value, including 0, gives #FFABC3.
        // The colour is set on the hierarchy's existing rounding params.
        if (userModel.gender != 1) {
            avatarView.getHierarchy()
                    .getRoundingParams()
                    .setBorderColor(Color.parseColor("#FFABC3"));
        } else {
            avatarView.getHierarchy()
                    .getRoundingParams()
                    .setBorderColor(Color.parseColor("#73DCFF"));
        }

        String portrait = liveModel.share_user.getPortrait();
        if (TextUtils.isEmpty(portrait)) {
            portrait = "res://com.quavatro.cyvozo/2131231243";
        }

        ImageDisplayHelper.loadImage(avatarView, portrait,
                ImageRequest.CacheChoice.DEFAULT, avatarSize);
        descView.getPaint().setFakeBoldText(true);
        descView.setText(liveModel.share_desc);
        // The typeface is requested from FontManager by asset file name on every bind.
        onlineCountView.setTypeface(FontManager.getInstance().getTypeface(getContext().getAssets(), "home_komet_pro_heavy_italic.otf"));
        onlineCountView.setText(NumberFormatter.format(liveModel.online_users));

        // A new listener is set per bind so that it captures the current liveModel.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DMGT.gotoRoom(getContext(), liveModel, PageTracker.INSTANCE.getFeedSource());
            }
        });

        // Hidden on feeds shared by the current user
        actionView.setVisibility(AdminManagerImpl.getInstance().isSuperAdmin() &&
                liveModel.share_user.id != UserSession.getInstance().getUid() ?
                View.VISIBLE : View.GONE);

        // Reads liveModel.share_user again on click; the lambda captures the liveModel as it was
        // bound.
        actionView.setOnClickListener(view -> {
            DMGT.openBroadcastManager(view.getContext(), liveModel.id, liveModel.show_id, liveModel.share_desc, liveModel.share_user.id);
        });
    }
}
