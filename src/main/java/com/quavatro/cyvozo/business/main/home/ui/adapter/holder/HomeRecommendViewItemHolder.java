/*
 * Binds one live-room entry into a half-screen-wide card in a home recommendation list, with three
 * outcomes: hidden, a vacant placeholder, or a filled card. The constructor looks up every child
 * view once and fixes the card width, so each later `bind` call only updates those views. Holders
 * are recycled, so each branch of `bind` resets the visibility, text and click listener it relies
 * on rather than trusting the previous state. The head-view calls at the end forward the list's
 * recycle, pause and resume signals to the avatar widget.
 */
package com.quavatro.cyvozo.business.main.home.ui.adapter.holder;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.collection.ArrayMap;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.galleza.lovepiggy.ClickGuard;
import com.galleza.lovepiggy.DisplayUtils;
import com.galleza.lovepiggy.PlayAnimationKt;
import com.galleza.lovepiggy.RecommendTagManager;
import com.galleza.lovepiggy.LiveEnterSource;
import com.galleza.lovepiggy.NumberFormatter;
import com.galleza.lovepiggy.TypefaceManager;
import com.quavatro.cyvozo.R;
import com.quavatro.cyvozo.base.ui.recycleview.helper.BaseRecycleViewHolder;
import com.quavatro.cyvozo.business.main.home.model.entity.HomeRecommendTagModel;
import com.quavatro.cyvozo.common.plugin.model.LiveModel;
import com.quavatro.cyvozo.mechanism.route.DMGT;
import com.quavatro.cyvozo.user.privilege.widget.UserHeadView;

public class HomeRecommendViewItemHolder extends BaseRecycleViewHolder {

    /**
     * Static, so it is shared by every holder; turning it off stops the cover animation on all
     * cards bound after the change, even when users are online.
     */
    public static boolean animateOnline = true;

    private int cardWidth;

    private UserHeadView headView;

    private SimpleDraweeView coverImage;

    private TextView nameText;

    private TextView numText;

    private TextView labelText;

    /**
     * Lazily created per holder and keyed by the colour string, so a holder that binds the same
     * label colour again reuses one rounded drawable instead of building a new one.
     */
    private ArrayMap<String, Drawable> drawableCache = null;

    private int cardSpacing;

    private View numLayout;

    private final View emptyIcon;


    public HomeRecommendViewItemHolder(View itemView) {
        super(itemView);
        headView = (UserHeadView) this.findViewById(R.id.user_head_view);
        coverImage = (SimpleDraweeView) this.findViewById(R.id.iv_item_bg);

        nameText = (TextView) this.findViewById(R.id.tv_item_name);
        numText = (TextView) this.findViewById(R.id.tv_num);
        labelText = (TextView) this.findViewById(R.id.tv_label);

        cardSpacing = DisplayUtils.dp2px(this.getContext(), 80.0F);
        numLayout = this.findViewById(R.id.ll_num);

        emptyIcon = this.findViewById(R.id.iv_icon_empty);
        // Hidden up front so a freshly created holder shows no empty icon until a placeholder item
        // is bound.
        emptyIcon.setVisibility(View.GONE);

        // Two cards fit across the screen after subtracting 20dp; on a 1080px screen at density 3
        // that is (1080 - 60) / 2 = 510px wide, with height left to the content.
        cardWidth = (DisplayUtils.getScreenWidth(this.getContext())
                - DisplayUtils.dp2px(this.getContext(), 20.0F)) / 2;
        RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(cardWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
        itemView.setLayoutParams(params);
    }

    @Override
    public void setData(Object data, int position) {
        // Throws ClassCastException if the adapter passes anything other than a LiveModel; a null
        // still reaches bind and hides the card.
        bind((LiveModel)data, position);
    }

    public static HomeRecommendViewItemHolder create(LayoutInflater inflater, ViewGroup parent) {
        return new HomeRecommendViewItemHolder(
                inflater.inflate(R.layout.layout_home_recommend_item, parent, false)
        );
    }

    public void bind(LiveModel live, int position) {
        if (live == null) {
            itemView.setVisibility(View.GONE);
            return;
        }

        // Vacant slot: shows a fixed placeholder title and the empty icon, and its click opens the
        // recommendation page instead of a room.
        if (live.isNull) {
            itemView.setVisibility(View.VISIBLE);
            nameText.getPaint().setFakeBoldText(true);
            nameText.setText("虚位以待");
            itemView.setBackgroundResource(R.drawable.shape_home_pw_bg_1);
            emptyIcon.setVisibility(View.VISIBLE);

            headView.setVisibility(View.GONE);

            labelText.setVisibility(View.GONE);
            // INVISIBLE rather than GONE keeps the count row's space, so placeholder cards keep
            // the same height as filled ones.
            numLayout.setVisibility(View.INVISIBLE);
            itemView.setOnClickListener(this::onEmptyClick);
            return;
        }

        // An item without a creator hides the whole card, as null data does.
        if (live.creator == null) {
            itemView.setVisibility(View.GONE);
            return;
        }

        // These undo the placeholder branch's changes, which is needed because this holder may
        // previously have shown a vacant slot.
        numLayout.setVisibility(View.VISIBLE);
        emptyIcon.setVisibility(View.GONE);

        headView.setVisibility(View.VISIBLE);

        // The cover animation runs only when the room has at least one online user and the shared
        // animateOnline switch is on; 0 users always leaves it off.
        PlayAnimationKt.playAnimation(coverImage, R.drawable.anim_live_purple, live.online_users > 0 && animateOnline);
        itemView.setVisibility(View.VISIBLE);
        itemView.setBackgroundResource(R.drawable.shape_home_pw_bg_1);
        numText.setTextColor(getContext().getResources().getColor(R.color.inke_color_1));
        // set online user number
        numText.setTypeface(TypefaceManager.getInstance()
                .getTypeface(getContext().getAssets(), "home_komet_pro_heavy_italic.otf"));
        numText.setText(NumberFormatter.formatCount(live.online_users));

        String portrait = live.creator.getPortrait();
        if (TextUtils.isEmpty(portrait)) {
            portrait = "res://com.quavatro.cyvozo/2131231243";
        }
        headView.setPortrait(portrait,
                live.creator.head_frame_url,
                live.creator.head_frame_dy_url,
                live.creator.headFramePluginUrl);

        nameText.getPaint().setFakeBoldText(true);
        // The description is preferred; the room name is shown only when the description is null
        // or empty.
        nameText.setText(TextUtils.isEmpty(live.desc) ? live.name : live.desc);
        // The listener captures this bind's live and position; a rebind replaces it, so stale
        // clicks cannot open the previous room.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tag is read at click time, not bind time, so it reflects whatever tag is
                // current when tapped; position is sent 1-based, e.g. adapter position 0 is sent
                // as "1", and with no tag both tag fields are empty strings.
                HomeRecommendTagModel tag = RecommendTagManager.getInstance().getCurrentTag();
                DMGT.gotoRoom(getContext(), live,
                        LiveEnterSource.INSTANCE.getSource(), 0,
                        (position + 1) + "",
                        tag == null ? "" : (tag.tagid + ""),
                        tag == null ? "" : tag.tag_name);
            }
        });

        // An empty title clears text and background as well as hiding the label, so a recycled
        // card does not keep the previous room's badge.
        if (TextUtils.isEmpty(live.room_title)) {
            labelText.setText("");
            labelText.setBackgroundDrawable(null);
            labelText.setVisibility(View.GONE);
        } else {
            labelText.setText(live.room_title);
            labelText.setVisibility(View.VISIBLE);
            //set label background;
            if (drawableCache != null && drawableCache.get(live.color) != null) {
                labelText.setBackgroundDrawable(drawableCache.get(live.color));
            } else {
                labelText.setBackgroundDrawable(createBackground(live.color));
            }
        }

    }

    public void onEmptyClick(View view) {
        handleClick(view);
    }

    private void handleClick(View view) {
        // Rapid repeated taps on the placeholder are dropped, so the recommendation page is not
        // opened several times.
        if (ClickGuard.isFastClick(view))
            return;
        DMGT.startHomeRecommend(getContext());
    }

    /**
     * Builds a rounded label background with a 10dp corner radius; an empty colour falls back to
     * #AD7DFF, and Color.parseColor throws IllegalArgumentException for a string it cannot parse.
     */
    private Drawable createBackground(String color) {
        if (TextUtils.isEmpty(color)) {
            color = "#AD7DFF";
        }
        GradientDrawable drawable = new GradientDrawable();
        //设置圆角:半径
        drawable.setCornerRadius(DisplayUtils.dp2px(getContext(), 10.0F));
        //设置背景填充颜色,不是边框颜色
        drawable.setColor(Color.parseColor(color));
        if (drawableCache == null) {
            drawableCache = new ArrayMap<>();
        }
        // Stored under the resolved colour string, replacing any earlier entry for that key.
        drawableCache.put(color, drawable);
        return drawable;

    }

    /**
     * These three forward to the avatar widget's recycle, pause and resume; the null checks only
     * matter if they run before the constructor has assigned headView.
     */
    public void releaseHead() {
        if (headView != null) {
            headView.recycle();
        }
    }

    public void resetHead() {
        if (headView != null) {
            headView.pause();
        }
    }

    public void showHead() {
        if (headView != null) {
            headView.resume();
        }
    }


}
