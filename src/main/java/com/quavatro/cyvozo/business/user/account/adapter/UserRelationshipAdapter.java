/*
 * Shows a list of related users (fans, friends or follows, chosen by the relationType string) in a
 * RecyclerView and turns row taps into follow, profile or live-room actions. RecyclerView
 * lifecycle calls are routed through bindItem, attachItem, detachItem and recycleItem to an inner
 * view holder, which fills each row from a UserRelationshipEntity.User and pauses, resumes or
 * releases its portrait view to match. The relationType decides which buttons, tags and navigation
 * sources a row uses, so it must be set before any row is bound. Follow taps mark the entity as
 * mutual and are passed to one listener set through setOnItemClickListener.
 */
package com.quavatro.cyvozo.business.user.account.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.galleza.lovepiggy.ImageHelper;
import com.galleza.lovepiggy.FromEntityRegistry;
import com.galleza.lovepiggy.ApiResult;
import com.galleza.lovepiggy.ResultCallback;
import com.galleza.lovepiggy.StringUtil;
import com.galleza.lovepiggy.DensityUtil;
import com.galleza.lovepiggy.UserViewHelper;
import com.galleza.lovepiggy.CommonUiUtils;
import com.quavatro.cyvozo.R;
import com.quavatro.cyvozo.base.ui.recycleview.adapter.BaseRecyclerAdapter;
import com.quavatro.cyvozo.base.ui.recycleview.helper.BaseRecycleViewHolder;
import com.quavatro.cyvozo.business.audio.club.SwitchConfigManager;
import com.quavatro.cyvozo.business.user.account.entity.notify.UserRelationshipEntity;
import com.quavatro.cyvozo.business.user.search.ui.view.FlowLayout;
import com.quavatro.cyvozo.common.plugin.model.BaseModel;
import com.quavatro.cyvozo.logger.IKLog;
import com.quavatro.cyvozo.mechanism.route.DMGT;
import com.quavatro.cyvozo.user.privilege.widget.UserHeadView;

import java.util.List;

public class UserRelationshipAdapter extends BaseRecyclerAdapter {

    /**
     * Only one follow listener is kept; setting a new one replaces it, and null is allowed because
     * onClick checks before calling.
     */
    private OnFollowClickListener listener;
    private Context context;
    /**
     * Must not be null: bindData switches on it and onClick calls equals on it, and both throw
     * NullPointerException on null.
     */
    private String relationType;
    private ResultCallback<ApiResult<BaseModel>> notifyCallback = new ResultCallback<ApiResult<BaseModel>>() {
        @Override
        public void call(ApiResult<BaseModel> baseModelResource) {
            onResult(baseModelResource);
        }

        public void onResult(ApiResult<BaseModel> baseModelResource) {
            if (baseModelResource.success) {
                BaseModel baseModel = baseModelResource.getData();
                if (baseModel == null) {
                    return;
                }
                int result = baseModel.dm_error;
            }
        }
    };
    private final ResultCallback<ApiResult<BaseModel>> cancelCallback = new ResultCallback<ApiResult<BaseModel>>() {
        @Override
        public void call(ApiResult<BaseModel> baseModelResource) {
            onResult(baseModelResource);
        }

        public void onResult(ApiResult<BaseModel> baseModelResource) {
            if (baseModelResource.success) {
                BaseModel baseModel = baseModelResource.getData();
                if (baseModel == null) {
                    return;
                }
                int result = baseModel.dm_error;
            }
        }
    };

    /**
     * Each lifecycle override casts to BaseRecycleViewHolder, so every holder this adapter gets
     * must be one, which onCreateItemViewHolder ensures.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((BaseRecycleViewHolder) holder, position);
    }

    @Override
    public void onViewAttachedToWindow(@NonNull RecyclerView.ViewHolder holder) {
        attachItem((BaseRecycleViewHolder) holder);
    }

    @Override
    public void onViewDetachedFromWindow(@NonNull RecyclerView.ViewHolder holder) {
        detachItem((BaseRecycleViewHolder) holder);
    }

    @Override
    public void onViewRecycled(@NonNull RecyclerView.ViewHolder holder) {
        recycleItem((BaseRecycleViewHolder) holder);
    }

    public UserRelationshipAdapter(Context context, String relationType) {
        super(context);
        // Kept for the colour lookup when names are bound.
        this.context = context;
        this.relationType = relationType;
    }

    @Override
    public BaseRecycleViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {

        View v = inflater.inflate(R.layout.user_relationship_list_item, parent, false);
        RelationshipViewHolder viewHolder = new RelationshipViewHolder(v);
        return viewHolder;
    }

    /**
     * Looks the row up in the base adapter's item list and hands it to the holder; empty lists,
     * out-of-range positions and null entries leave the row unbound.
     */
    public void bindItem(BaseRecycleViewHolder holder, int position) {

        List<UserRelationshipEntity.User> listuser = getItems();
        // With three items, positions 0 to 2 bind and position 3 returns here instead of throwing
        // from get.
        if (listuser == null || listuser.size() == 0 || position > listuser.size() - 1) {
            return;
        }
        UserRelationshipEntity.User user = listuser.get(position);

        if (user == null) {
            return;
        }
        holder.bind(user, position);
    }

    /**
     * The base class runs first, then the portrait view releases what it loaded, so a reused
     * holder does not keep the old user's image.
     */
    public void recycleItem(@NonNull BaseRecycleViewHolder<UserRelationshipEntity.User> holder) {
        super.onViewRecycled(holder);
        if (holder instanceof RelationshipViewHolder) {
            ((RelationshipViewHolder) holder).cancelLoad();
        }
    }

    /**
     * Attaching resumes the portrait and detaching pauses it, so portraits only run while on
     * screen.
     */
    public void attachItem(@NonNull BaseRecycleViewHolder<UserRelationshipEntity.User> holder){
        super.onViewAttachedToWindow(holder);
        if (holder instanceof RelationshipViewHolder) {
            ((RelationshipViewHolder) holder).resumeLoad();
        }
    }

    public void detachItem(@NonNull BaseRecycleViewHolder<UserRelationshipEntity.User> holder){
        super.onViewDetachedFromWindow(holder);
        if (holder instanceof RelationshipViewHolder) {
            ((RelationshipViewHolder) holder).pauseLoad();
        }
    }

    class RelationshipViewHolder extends BaseRecycleViewHolder implements View.OnClickListener {

        /**
         * Field initializers run after the super constructor, so this lookup runs once the base
         * holder has its item view.
         */
        UserHeadView portraitView = (UserHeadView) findViewById(R.id.user_portrait);
        TextView nameView;
        ImageView genderView;
        TextView idView;
        Button followButton;
        SimpleDraweeView liveView;
        FlowLayout tagLayout;
        LinearLayout accompanyLayout;
        TextView accompanyValueView;
        RelativeLayout rootView;

        /**
         * Set by bindData and read later by onClick and shouldShowTag, so clicks act on the user
         * last bound to this row.
         */
        UserRelationshipEntity.User entity;
        int position;

        @Override
        public void bind(Object data, int postion) {
            bindData((UserRelationshipEntity.User) data, postion);
        }

        public RelationshipViewHolder(View itemView) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(R.id.tv_username);
            genderView = (ImageView) itemView.findViewById(R.id.img_gender);
            idView = (TextView) findViewById(R.id.txt_tip);
            followButton = (Button) findViewById(R.id.btn_follow);
            followButton.setOnClickListener(this);
            liveView = (SimpleDraweeView) findViewById(R.id.user_relationship_item_live);
            liveView.setOnClickListener(this);
            rootView = (RelativeLayout) findViewById(R.id.root);
            rootView.setOnClickListener(this);

            tagLayout = (FlowLayout) findViewById(R.id.flowlayout);
            // Tags are spaced 5dp apart and kept to one line by setMaxLine.
            int padding = DensityUtil.dp(getContext(), 5f);
            tagLayout.setHorizontalSpacing(padding);
            tagLayout.setMaxLine(1, null);

            accompanyLayout = (LinearLayout) findViewById(R.id.layout_accompany);
            accompanyValueView = (TextView) findViewById(R.id.txt_accompany_value);
        }

        /**
         * Rows whose entity or nested user is null return before anything is set, so they keep
         * whatever the holder last showed.
         */
        public void bindData(UserRelationshipEntity.User data, int position) {
            if (data == null || data.user == null) {
                return;
            }

            this.entity = data;
            this.position = position;

            // The dynamic head frame is passed as null when the switch config disables it, leaving
            // the static frame and plugin URL.
            if (!TextUtils.isEmpty(data.user.getPortrait())) {
                portraitView.setPortrait(data.user.getPortrait(), data.user.head_frame_url, SwitchConfigManager.INSTANCE.isDynamicHeadFrameDisabled() ? null : data.user.head_frame_dy_url, data.user.headFramePluginUrl);
            }
            if (!TextUtils.isEmpty(data.user.nick)) {
                nameView.setText(data.user.nick);
                // Names with vip_lv above zero get the highlight colour; zero or less uses the
                // plain name colour.
                nameView.setTextColor(ContextCompat.getColor(context, data.user.vip_lv > 0 ? R.color.vip_name_highlight : R.color.chat_stranger_remind_name));
            }

            UserViewHelper.setGenderIcon(genderView, data.user.gender);

            // Old tags are cleared first because holders are reused; a failure here is only logged
            // and binding goes on.
            try {
                tagLayout.removeAllViews();
            } catch (Exception e){
                IKLog.d(e.getMessage());
            }

            // The rank badge is added before the friend tag, so it always comes first in the row.
            CommonUiUtils.addRankBadge(tagLayout, data.user.level, data.user.gender);

            if (shouldShowTag()) {
                tagLayout.addView(CommonUiUtils.newFriendTag(getContext()));
            }

            // A non-empty good_id wins; otherwise the numeric id is shown, so id 1024 with an
            // empty good_id gives the text "1024" after the label.
            final String ID = TextUtils.isEmpty(data.user.good_id) ? data.user.id + "" : data.user.good_id;
            String id = StringUtil.getString(R.string.userinfo_number_colon) + ID;
            idView.setText(id);

            // On the fans list the follow button hides once the relation is mutual; on friend and
            // follow lists it is always hidden.
            switch (relationType) {
                case "fans_type":
                    followButton.setVisibility("mutual".equals(data.relation) ? View.GONE : View.VISIBLE);
                    break;
                case "friend_type":
                    followButton.setVisibility(View.GONE);
                    break;
                case "follow_type":
                    followButton.setVisibility(View.GONE);
                    break;
                // Any other relation type leaves the button as the recycled row last had it.
                default:
                    break;
            }

            // The animated live badge shows only when the user has live info and the list is not
            // the fans list.
            if (null != data.liveInfo && !"fans_type".equals(relationType)) {
                liveView.setVisibility(View.VISIBLE);
                ImageHelper.setImageRes(liveView, R.drawable.anim_live_purple, true);
            } else {
                liveView.setVisibility(View.GONE);
            }

            // The accompany value shows only for mutual relations with a pattern_value above zero,
            // so 0 or negative hides it.
            if ("mutual".equals(data.relation) && data.pattern_value > 0) {
                accompanyLayout.setVisibility(View.VISIBLE);
                accompanyValueView.setText(data.pattern_value + "");
            } else {
                accompanyLayout.setVisibility(View.GONE);
            }
        }

        /**
         * These three only act on the portrait view and skip it if the lookup gave null.
         */
        public void cancelLoad() {
            if (portraitView != null) {
                portraitView.recycle();
            }
        }

        public void resumeLoad() {
            if (portraitView != null) {
                portraitView.resume();
            }
        }

        public void pauseLoad() {
            if (portraitView != null) {
                portraitView.pause();
            }
        }

        /**
         * The friend tag marks mutual users on fans and follow lists; it is left out on the friend
         * list.
         */
        private boolean shouldShowTag() {
            return "mutual".equals(entity.relation) && !"friend_type".equals(relationType);
        }

        /**
         * Clicks before any successful bind are ignored because entity is still null.
         */
        @Override
        public void onClick(View v) {
            if (entity == null) {
                return;
            }
            switch (v.getId()) {
                case R.id.btn_follow:
                    // The relation is set to mutual before the listener runs, so a later rebind on
                    // the fans list hides the follow button and adds the friend tag.
                    entity.relation = "mutual";
                    if (listener != null) {
                        listener.onFollowClick(entity, position);
                    }
                    break;
                case R.id.root:
                    if (entity.user != null) {
                        // The profile is opened with source "3" from the friend list and "4" from
                        // any other list.
                        DMGT.startUserHome(getContext(), entity.user.id, relationType.equals("friend_type") ? "3" : "4");
                    }
                    break;
                case R.id.user_relationship_item_live:
                    if (entity.user != null) {
                        // The room is opened with the registry entry for "friend" on the friend
                        // list and "my_fans" on any other list, together with the user's id.
                        DMGT.gotoRoom(v.getContext(), entity.liveInfo, relationType.equals("friend_type") ? FromEntityRegistry.INSTANCE.findEntity("friend") : FromEntityRegistry.INSTANCE.findEntity("my_fans"), entity.user.id);
                    }
            }

        }
    }

    public interface OnFollowClickListener {
        void onFollowClick(UserRelationshipEntity.User entity, int postion);

    }

    /**
     * The name says item click, but the listener only gets follow-button taps.
     */
    public void setOnItemClickListener(OnFollowClickListener adapter) {
        listener = adapter;
    }
}
