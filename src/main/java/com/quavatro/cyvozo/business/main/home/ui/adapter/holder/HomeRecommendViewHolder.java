/*
 * Renders one tile of a three-column recommended-room grid from a LiveModel. A tile has three
 * states: hidden for a null model, a placeholder that opens the full recommend page, or a full
 * tile. The full tile shows avatar, title, online count and an optional coloured label. The
 * constructor sizes each tile from the screen width, and bindItem picks the state and rotates
 * backgrounds by position. Label backgrounds are rounded GradientDrawables kept in a per-holder
 * cache keyed by colour string, so a colour seen before on this holder reuses its drawable.
 */
package com.quavatro.cyvozo.business.main.home.ui.adapter.holder;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.collection.ArrayMap;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequest;
import com.galleza.lovepiggy.RepeatClickGuard;
import com.galleza.lovepiggy.DraweeImageLoader;
import com.galleza.lovepiggy.DisplayUtil;
import com.galleza.lovepiggy.RecommendTagManager;
import com.galleza.lovepiggy.HomeTrackInfo;
import com.galleza.lovepiggy.NumberFormatUtil;
import com.galleza.lovepiggy.TypefaceManager;
import com.quavatro.cyvozo.R;
import com.quavatro.cyvozo.base.ui.recycleview.helper.BaseRecycleViewHolder;
import com.quavatro.cyvozo.business.main.home.model.entity.HomeRecommendTagModel;
import com.quavatro.cyvozo.common.plugin.model.LiveModel;
import com.quavatro.cyvozo.mechanism.route.DMGT;

public class HomeRecommendViewHolder extends BaseRecycleViewHolder {
    private SimpleDraweeView avatarView;
    private TextView nameView;
    private TextView numView;
    private ImageView iconView;
    private TextView labelView;
    private int avatarSize = 0;
    private int itemWidth;
    private LinearLayout numLayout;
    private LinearLayout contentLayout;
    private View emptyView;

    /**
     * There are six entries so backgroundIndex can use position % 6. With three tiles per row,
     * positions 0–2 get bg_1, bg_2, bg_3 and positions 3–5 get bg_3, bg_1, bg_2, so adjacent rows
     * never line up the same colours.
     */
    private int[] backgroundResIds = new int[]{R.drawable.shape_home_pw_bg_1,
            R.drawable.shape_home_pw_bg_2,
            R.drawable.shape_home_pw_bg_3,
            R.drawable.shape_home_pw_bg_3,
            R.drawable.shape_home_pw_bg_1,
            R.drawable.shape_home_pw_bg_2};

    /**
     * Created lazily by createBackground. Its keys are the colour strings handed to
     * Color.parseColor.
     */
    private ArrayMap<String, Drawable> drawableCache = null;

    public HomeRecommendViewHolder(View view) {
        super(view);
        this.avatarView = (SimpleDraweeView) findViewById(R.id.uhv_head);
        this.nameView = (TextView) findViewById(R.id.tv_name);
        this.numView = (TextView) findViewById(R.id.tv_num);
        this.iconView = (ImageView) findViewById(R.id.sdv_avatar);
        this.labelView = (TextView) findViewById(R.id.tv_label);
        // 55dp converted to pixels; used as the resize target for avatar image requests.
        this.avatarSize = DisplayUtil.dp2px(getContext(), 55F);
        this.numLayout = (LinearLayout) findViewById(R.id.ll_num);
        this.contentLayout = (LinearLayout) findViewById(R.id.ll_content);
        this.emptyView = findViewById(R.id.rl_empty);
        this.emptyView.setVisibility(View.GONE);
        // Three items per row, height 1.22 times the width
        this.itemWidth = (DisplayUtil.getScreenWidth(getContext()) - DisplayUtil.dp2px(getContext(), 20F)) / 3;
        view.setLayoutParams(new RecyclerView.LayoutParams(this.itemWidth, (int) (this.itemWidth * 1.22)));
    }

    public static HomeRecommendViewHolder create(LayoutInflater layoutInflater, ViewGroup viewGroup) {
        View view = layoutInflater.inflate(R.layout.layout_home_past_item, viewGroup, false);
        return new HomeRecommendViewHolder(view);
    }

    @Override
    public void bind(Object obj, int position) {
        // The cast is unchecked. A non-LiveModel object throws ClassCastException here, while null
        // passes through and hides the tile.
        bindItem((LiveModel) obj, position);
    }

    public void bindItem(final LiveModel liveModel, final int position) {
        if (liveModel == null) {
            // Holders are reused, so every other branch sets the tile back to VISIBLE.
            this.itemView.setVisibility(View.GONE);
        } else if (liveModel.isNull) {
            this.itemView.setVisibility(View.VISIBLE);
            // The tile background rotates by position the same way in every visible state.
            this.itemView.setBackgroundResource(this.backgroundResIds[backgroundIndex(position)]);
            this.emptyView.setVisibility(View.VISIBLE);
            this.numLayout.setVisibility(View.GONE);
            this.contentLayout.setVisibility(View.GONE);
            this.itemView.setOnClickListener(HomeRecommendViewHolder.this::onItemClick);
        } else if (liveModel.creator != null) {
            this.itemView.setVisibility(View.VISIBLE);
            this.emptyView.setVisibility(View.GONE);
            this.numLayout.setVisibility(View.VISIBLE);
            this.contentLayout.setVisibility(View.VISIBLE);
            // Exactly 0 users gets the muted icon and border colour. Any other count takes the
            // live styling.
            if (liveModel.online_users == 0) {
                this.iconView.setImageResource(R.drawable.home_pw_icon_no);
                this.itemView.setBackgroundResource(this.backgroundResIds[backgroundIndex(position)]);
                this.numView.setTextColor(getContext().getResources().getColor(R.color.home_past_icon_border_no));
                setAvatarBorderColor(getContext().getResources().getColor(R.color.home_past_icon_border_no));
            } else {
                this.iconView.setImageResource(R.drawable.home_pw_icon);
                this.itemView.setBackgroundResource(this.backgroundResIds[backgroundIndex(position)]);
                this.numView.setTextColor(getContext().getResources().getColor(R.color.inke_color_1));
                setAvatarBorderColor(getContext().getResources().getColor(R.color.white));
            }
            this.numView.setTypeface(TypefaceManager.getInstance().getTypeface(getContext().getAssets(), "home_komet_pro_heavy_italic.otf"));
            this.numView.setText(NumberFormatUtil.formatCount(liveModel.online_users));
            String userHead = liveModel.creator.getPortrait();
            if (TextUtils.isEmpty(userHead)) {
                userHead = "res://com.quavatro.cyvozo/2131231243";
            }
            DraweeImageLoader.loadResized(this.avatarView, userHead, ImageRequest.CacheChoice.SMALL, this.avatarSize);
            TextView textView = this.nameView;
            textView.getPaint().setFakeBoldText(true);
            // A non-empty desc takes priority over the room name.
            this.nameView.setText(TextUtils.isEmpty(liveModel.desc) ? liveModel.name : liveModel.desc);
            this.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    HomeRecommendTagModel tagModel = RecommendTagManager.getInstance().getCurrentTag();
                    // The position is sent 1-based as a string, so position 4 sends "5". The tag
                    // is read when the click happens, not at bind time, and its id and name become
                    // empty strings when no tag is current.
                    DMGT.gotoRoom(HomeRecommendViewHolder.this.getContext(), liveModel, HomeTrackInfo.INSTANCE.getSource(), 0, "" + (position + 1), tagModel == null ? "" : "" + tagModel.tagid, tagModel == null ? "" : tagModel.tag_name);
                }
            });
            // With no title, the text and background are cleared and the label hidden. The early
            // return skips the cache lookup below.
            if (TextUtils.isEmpty(liveModel.room_title)) {
                this.labelView.setText("");
                this.labelView.setBackgroundDrawable(null);
                this.labelView.setVisibility(View.GONE);
                return;
            }
            this.labelView.setText(liveModel.room_title);
            this.labelView.setVisibility(View.VISIBLE);
            ArrayMap<String, Drawable> arrayMap = this.drawableCache;
            // On a cache miss a new drawable is built and stored. On a hit the drawable already
            // made for that colour is reused.
            if (arrayMap == null || arrayMap.get(liveModel.color) == null) {
                this.labelView.setBackgroundDrawable(createBackground(liveModel.color));
            } else {
                this.labelView.setBackgroundDrawable(this.drawableCache.get(liveModel.color));
            }
        }
    }

    /**
     * Reads the existing rounding params, changes only the border colour and sets them back,
     * keeping the other rounding settings. Rounding params must already be configured on the
     * avatar, since the returned object is modified directly.
     */
    private void setAvatarBorderColor(int color) {
        RoundingParams params = this.avatarView.getHierarchy().getRoundingParams();
        params.setBorderColor(color);
        this.avatarView.getHierarchy().setRoundingParams(params);
    }

    private void onItemClick(View view) {
        // Navigation happens only when isFastClick returns false for this view.
        if (!RepeatClickGuard.isFastClick(view)) {
            DMGT.startHomeRecommend(getContext());
        }
    }

    /**
     * Maps a position to an index into backgroundResIds. For example, position 7 gives 1, the
     * second drawable.
     */
    public int backgroundIndex(int i) {
        return i % 6;
    }

    private Drawable createBackground(String str) {
        // A null or empty colour uses a fixed default hex value. Color.parseColor throws
        // IllegalArgumentException for strings it cannot parse.
        if (TextUtils.isEmpty(str)) {
            str = "#FF6793";
        }
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setCornerRadius(DisplayUtil.dp2px(getContext(), 7F));
        gradientDrawable.setColor(Color.parseColor(str));
        if (this.drawableCache == null) {
            this.drawableCache = new ArrayMap<>();
        }
        // The drawable is stored under the string actually parsed, so the default colour is cached
        // under its hex value.
        this.drawableCache.put(str, gradientDrawable);
        return gradientDrawable;
    }
}
