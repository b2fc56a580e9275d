/*
 * Binds one live-room entry into a RecyclerView row. The static create method inflates the row
 * layout, and the constructor looks up its child views once. bind then fills those views from a
 * LiveModel and sets a click that opens the room. The static showAnimation flag is shared by every
 * instance and gates the animated avatar. pause, resume and stop pass lifecycle changes from the
 * list's owner to the head view.
 */
package com.quavatro.cyvozo.business.main.home.ui.adapter.holder;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.galleza.lovepiggy.DraweeImageLoader;
import com.galleza.lovepiggy.HomeTrackInfo;
import com.galleza.lovepiggy.NumberFormatUtil;
import com.galleza.lovepiggy.TypefaceManager;
import com.quavatro.cyvozo.R;
import com.quavatro.cyvozo.base.ui.recycleview.helper.BaseRecycleViewHolder;
import com.quavatro.cyvozo.common.plugin.model.LiveModel;
import com.quavatro.cyvozo.common.plugin.model.UserModel;
import com.quavatro.cyvozo.mechanism.route.DMGT;
import com.quavatro.cyvozo.user.privilege.widget.UserHeadView;

public class HomeRecentItemHolder extends BaseRecycleViewHolder {
    /**
     * Shared by all holders. While it is false, rooms with viewers still get the avatar drawable
     * but without autoplay. It only affects rows bound after the change.
     */
    public static boolean showAnimation = true;
    private UserHeadView userHeadView;
    private SimpleDraweeView avatarView;
    private TextView nameView;
    private TextView onlineCountView;
    private TextView idView;
    private ImageView liveStateView;

    public static HomeRecentItemHolder create(LayoutInflater layoutInflater, ViewGroup viewGroup) {
        View view = layoutInflater.inflate(R.layout.home_recent_one_holder, viewGroup, false);
        return new HomeRecentItemHolder(view);
    }

    public HomeRecentItemHolder(View view) {
        super(view);
        this.userHeadView = (UserHeadView) findViewById(R.id.uhv_head);
        this.avatarView = (SimpleDraweeView) findViewById(R.id.sdv_avatar);
        this.nameView = (TextView) findViewById(R.id.tv_name);
        this.onlineCountView = (TextView) findViewById(R.id.tv_online_counts);
        this.idView = (TextView) findViewById(R.id.tv_id);
        this.liveStateView = (ImageView) findViewById(R.id.iv_living_state);
    }

    @Override
    public void bind(Object obj, final int position) {
        // Anything other than a non-null LiveModel is ignored, so a reused row keeps whatever it
        // showed for its previous position.
        if (obj != null && (obj instanceof LiveModel)) {
            final LiveModel liveModel = (LiveModel) obj;
            // Without a creator there is no portrait or frame data, so the row is left as it was,
            // including its old click listener.
            if (liveModel.creator == null) {
                return;
            }
            // INVISIBLE rather than GONE keeps the icon's space reserved, so the row layout does
            // not shift between collected and uncollected rooms.
            this.liveStateView.setVisibility(liveModel.is_collect == 1 ? View.VISIBLE : View.INVISIBLE);
            String portrait = liveModel.creator.getPortrait();
            // A null or empty portrait falls back to a bundled resource URI, so the head view
            // always receives a source to load.
            if (TextUtils.isEmpty(portrait)) {
                portrait = "res://com.quavatro.cyvozo/2131231243";
            }
            UserHeadView userHeadView2 = this.userHeadView;
            UserModel userModel = liveModel.creator;
            userHeadView2.setPortrait(portrait, userModel.head_frame_url, userModel.head_frame_dy_url, userModel.headFramePluginUrl);
            TextView textView = this.nameView;
            textView.getPaint().setFakeBoldText(true);
            this.nameView.setText(liveModel.name);
            this.onlineCountView.setText(NumberFormatUtil.formatCount(liveModel.online_users));
            this.onlineCountView.setTypeface(TypefaceManager.getInstance().getTypeface(getContext().getAssets(), "home_komet_pro_heavy_italic.otf"));
            TextView textView2 = this.idView;
            textView2.setText("ID：" + liveModel.show_id);
            // The autoplay argument is true only when at least one user is online and
            // showAnimation is set. For example, online_users of 0 always passes false.
            DraweeImageLoader.loadWithAutoPlay(this.avatarView, R.drawable.anim_live_purple, liveModel.online_users > 0 && showAnimation);
            // A fresh listener is set on each bind so the click captures this model's id,
            // replacing the listener left from an earlier position.
            this.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    DMGT.gotoRoom(HomeRecentItemHolder.this.getContext(), liveModel.id, HomeTrackInfo.INSTANCE.getExtras());
                }
            });
        }
    }

    /**
     * pause and resume are no-ops if the head view lookup returned null.
     */
    public void pause() {
        UserHeadView userHeadView = this.userHeadView;
        if (userHeadView != null) {
            userHeadView.pause();
        }
    }

    public void resume() {
        UserHeadView userHeadView = this.userHeadView;
        if (userHeadView != null) {
            userHeadView.resume();
        }
    }

    /**
     * Unlike pause, stop calls recycle on the head view, so it suits rows being torn down rather
     * than briefly hidden.
     */
    public void stop() {
        UserHeadView userHeadView = this.userHeadView;
        if (userHeadView != null) {
            userHeadView.recycle();
        }
    }
}
