/*
 * Binds a RecommendUserModel search result into the user cell layout, shows its follow button and
 * description, and routes taps. bindRecommendUser copies the model's relation onto the user,
 * derives isFollowing and tags both the cell and the button with that user. onClick later reads
 * those tags. updateFollowState writes the toggled relation back to the model so that binding it
 * again shows the new state.
 */
package com.quavatro.cyvozo.business.user.account.ui.view.cell;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import com.galleza.lovepiggy.UserViewHelper;
import com.quavatro.cyvozo.R;
import com.quavatro.cyvozo.business.user.entity.RecommendUserModel;
import com.quavatro.cyvozo.common.plugin.model.UserModel;
import com.quavatro.cyvozo.mechanism.route.DMGT;

/**
 * 搜索用户列表的Cell
 */
public class SearchUserListCell extends UserListBaseCell {

    private RecommendUserModel recommendModel;

    @Override
    public void bind(Object obj, int index) {
        // The cast assumes this cell is only given RecommendUserModel items.
        bindRecommendUser((RecommendUserModel) obj, index);
    }

    public SearchUserListCell(Context context) {
        super(context);
    }

    @Override
    public void initViews() {
        super.initViews();
        this.setOnClickListener(this);
        this.followButton = (Button) this.findViewById(R.id.img_follow);
        this.followButton.setOnClickListener(this);
        descriptionView.setVisibility(View.VISIBLE);
    }


    public void bindRecommendUser(RecommendUserModel recommendModel, int position) {
        // Stored before the null checks, so a null item also clears the model kept from an earlier
        // bind.
        this.recommendModel = recommendModel;
        if (recommendModel == null) return;
        this.user = recommendModel.user;
        if (this.user == null) return;

        // 是否关注
        this.user.relation = recommendModel.relation;

        this.user.isFollowing = UserViewHelper.isFollowing(user.relation);

        this.bindUser(this.user);
        this.setTag(this.user);
        this.followButton.setTag(this.user);
        UserViewHelper.updateFollowButton(this.followButton, this.user.isFollowing, this.user.relation);

        if (TextUtils.isEmpty(user.description)) {
            descriptionView.setVisibility(View.GONE);
        } else {
            descriptionView.setVisibility(View.VISIBLE);
            descriptionView.setText(user.description);
        }
    }

    @Override
    public void updateFollowState(boolean newState) {
        // 根据新的关注状态切换本地relation
        if (user != null)
            user.relation = UserViewHelper.toggleRelation(user.relation, newState);
        // 将最新关注状态回传到Model
        if (recommendModel != null && this.user != null) {
            // bindRecommendUser reads relation from the model, so writing it back makes a later
            // bind of the same item show the toggled state.
            recommendModel.relation = this.user.relation;
        }
        if (user != null) {
            boolean isFollowing = UserViewHelper.isFollowing(user.relation);
            UserViewHelper.updateFollowButton(followButton, isFollowing, user.relation);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.img_follow) {
            onFollowClicked((UserModel) v.getTag());
        } else {
            // Unlike the base onClick, this passes the plain context without casting it to an
            // activity.
            DMGT.startUserHome(this.getContext(), ((UserModel) v.getTag()).id);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.search_user_cell;
    }
}
