/*
 * Recycler adapter that shows followed users or fans as rows with a portrait, name, id, gender and
 * level icons, a live badge and a follow button. The type given at construction switches behavior:
 * type 1 hides the follow button and opens a chat room on row click, while other types keep the
 * button and open the user's home page. Tapping the follow button first requires a login check. It
 * then calls follow or unfollow and flips isFollowing and the relation string locally on both the
 * row model and its user, so the button updates at once.
 */
package com.quavatro.cyvozo.business.user.follow.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequest;
import com.galleza.lovepiggy.ClickUtils;
import com.galleza.lovepiggy.FrescoHelper;
import com.galleza.lovepiggy.ImageUrlHelper;
import com.galleza.lovepiggy.FromEntityRegistry;
import com.galleza.lovepiggy.UserManager;
import com.galleza.lovepiggy.ResourceHelper;
import com.galleza.lovepiggy.TextChecker;
import com.galleza.lovepiggy.UserDisplayUtils;
import com.galleza.lovepiggy.UserUtils;
import com.galleza.lovepiggy.UserViewHelper;
import com.quavatro.cyvozo.R;
import com.quavatro.cyvozo.base.ui.recycleview.adapter.InkeBaseRecyclerAdapter;
import com.quavatro.cyvozo.base.ui.recycleview.helper.BaseRecycleViewHolder;
import com.quavatro.cyvozo.business.user.account.model.UserInfoCtrl;
import com.quavatro.cyvozo.business.user.entity.UserFollowingOrFanModel;
import com.quavatro.cyvozo.common.plugin.model.UserModel;
import com.quavatro.cyvozo.mechanism.route.DMGT;

public class FollowAdapter extends InkeBaseRecyclerAdapter {
    private boolean flag;
    /**
     * Mode switch: 1 hides the follow button and sends row clicks to the chat room; any other
     * value, with 0 as the default, shows the button and opens the user home.
     */
    private int type;

    public FollowAdapter(Context context) {
        super(context);
        this.type = 0;
    }

    public FollowAdapter(Context context, int i, boolean z) {
        super(context);
        this.type = 0;
        this.type = i;
        this.flag = z;
    }

    @Override
    public BaseRecycleViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Only view type 0 is supported; any other type returns null.
        if (i != 0) {
            return null;
        }
        View inflate = inflater.inflate(R.layout.search_user_item, viewGroup, false);
        return new UserHolder(inflate);
    }

    public class UserHolder extends BaseRecycleViewHolder implements View.OnClickListener {
        private UserFollowingOrFanModel model;
        private SimpleDraweeView portraitView;
        private Button followButton;
        private SimpleDraweeView livingIcon;
        private ImageView genderView;
        private ImageView levelView;
        private TextView nameView;
        private TextView tipView;

        public UserHolder(View view) {
            super(view);
            view.setOnClickListener(this);
            this.portraitView = (SimpleDraweeView) view.findViewById(R.id.user_portrait);
            Button button = (Button) view.findViewById(R.id.img_follow);
            this.followButton = button;
            button.setOnClickListener(this);
            // setVisibility(8) is View.GONE, so in type 1 the button takes no space in the row.
            if (FollowAdapter.this.type == 1) {
                this.followButton.setVisibility(8);
            }
            SimpleDraweeView simpleDraweeView = (SimpleDraweeView) findViewById(R.id.living_icon);
            this.livingIcon = simpleDraweeView;
            simpleDraweeView.setOnClickListener(this);
            // Each holder loads the same animated live-badge image once, at creation; bindData
            // only toggles its visibility.
            FrescoHelper.loadAutoPlay(this.livingIcon, "http://img.example/living_icon.jpg", ImageRequest.CacheChoice.DEFAULT);
            this.genderView = (ImageView) view.findViewById(R.id.img_gender);
            this.levelView = (ImageView) view.findViewById(R.id.img_level);
            this.nameView = (TextView) view.findViewById(R.id.tv_username);
            this.tipView = (TextView) view.findViewById(R.id.txt_tip);
        }

        @Override
        public void bindData(Object obj, int i) {
            // Ignores objects that are not a UserFollowingOrFanModel. The model is stored before
            // the user null check, so onClick still sees it for a row with no user.
            if (obj != null && (obj instanceof UserFollowingOrFanModel)) {
                UserFollowingOrFanModel userFollowingOrFanModel = (UserFollowingOrFanModel) obj;
                this.model = userFollowingOrFanModel;
                if (userFollowingOrFanModel.user == null) {
                    return;
                }
                // 0 is VISIBLE and 8 is GONE, so the badge shows only when living_id is non-empty.
                this.livingIcon.setVisibility(!TextChecker.isEmpty(userFollowingOrFanModel.living_id) ? 0 : 8);
                UserModel userModel = this.model.user;
                bindName(userModel.nick, userModel.id);
                bindTip();
                ImageView imageView = this.genderView;
                UserViewHelper.setGenderIcon(imageView, this.model.user.gender);
                ImageView imageView2 = this.levelView;
                UserModel userModel2 = this.model.user;
                UserUtils.setLevelIcon(imageView2, userModel2.level, userModel2.gender);
                bindPortrait(this.model.user.getPortrait());
                updateFollowState();
            }
        }

        protected void bindName(String str, int i) {
            this.nameView.setText(UserDisplayUtils.formatNickname(str, i));
        }

        private void bindTip() {
            UserModel userModel = this.model.user;
            if (userModel == null) {
                return;
            }
            // Shows good_id when it is set and the numeric id otherwise; id 305 with an empty
            // good_id shows "305" after the number label.
            String str = TextUtils.isEmpty(userModel.good_id) ? "" + this.model.user.id : this.model.user.good_id;
            this.tipView.setText(ResourceHelper.getString(R.string.userinfo_number_colon) + str);
            this.tipView.setVisibility(0);
        }

        private void bindPortrait(String str) {
            // Requests a 100 by 100 version of the portrait URL and loads it through the small
            // image cache.
            String url = ImageUrlHelper.getUrl(str, 100, 100);
            FrescoHelper.loadDefault(this.portraitView, url, ImageRequest.CacheChoice.SMALL);
        }

        private void updateFollowState() {
            UserFollowingOrFanModel userFollowingOrFanModel = this.model;
            // Derives isFollowing from the row's relation on every bind, before the type check, so
            // the flag stays correct even when the button is hidden.
            userFollowingOrFanModel.user.isFollowing = UserViewHelper.isFollowing(userFollowingOrFanModel.relation);
            if (FollowAdapter.this.type == 1) {
                return;
            }
            Button button = this.followButton;
            UserModel userModel = this.model.user;
            UserViewHelper.updateFollowButton(button, userModel.isFollowing, userModel.relation);
        }

        @Override
        public void onClick(View view) {
            if (this.model == null) {
                return;
            }
            // Dispatches on the clicked view: the follow button, the live badge, or any other
            // view, which is treated as the row itself.
            int id = view.getId();
            if (id != R.id.img_follow) {
                if (id != R.id.living_icon) {
                    if (this.model.user == null) {
                        return;
                    }
                    // A click that isFastClick flags within its 1000 ms window is ignored.
                    if (!ClickUtils.isFastClick(1000L, view)) {
                        boolean z2 = FollowAdapter.this.flag;
                        if (FollowAdapter.this.type == 1) {
                            DMGT.startChatRoom(getContext(), this.model.user, 1, false, "", "", "", false);
                            return;
                        }
                        DMGT.startUserHome(getContext(), this.model.user.id, "9");
                        return;
                    }
                    return;
                }
                // The badge opens the live room only when living_id is set, and tags the source
                // with the registered "follow" entry.
                if (TextChecker.isEmpty(this.model.living_id)) {
                    return;
                }
                if (this.model.user == null) {
                    boolean z3 = FollowAdapter.this.flag;
                }
                DMGT.gotoRoom(getContext(), this.model.living_id, FromEntityRegistry.INSTANCE.findEntity("follow"));
                return;
            }
            // Nothing happens unless checkLogin passes for the given context.
            if (UserManager.getInstance().checkLogin(getContext())) {
                UserModel userModel3 = this.model.user;
                if (userModel3 == null) {
                    return;
                }
                // Chooses the call by the current state: unfollow when already following, follow
                // otherwise.
                if (userModel3.isFollowing) {
                    UserInfoCtrl.getImpl().unFollowUser(this.model.user, getContext());
                } else {
                    UserInfoCtrl.followUser(userModel3);
                }
                UserModel userModel4 = this.model.user;
                // The state flips locally right after the call is made, without waiting for its
                // result.
                userModel4.isFollowing = !userModel4.isFollowing;
                // The toggled relation is written to both the user and the row model, so a later
                // rebind through updateFollowState derives the same new state.
                String relation = UserViewHelper.toggleRelation(userModel4.relation, userModel4.isFollowing);
                UserFollowingOrFanModel userFollowingOrFanModel = this.model;
                UserModel userModel5 = userFollowingOrFanModel.user;
                userModel5.relation = relation;
                userFollowingOrFanModel.relation = relation;
                UserViewHelper.updateFollowButton(this.followButton, userModel5.isFollowing, relation);
            }
        }
    }
}
