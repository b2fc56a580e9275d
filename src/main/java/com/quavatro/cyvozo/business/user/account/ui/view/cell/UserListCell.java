/*
 * Row for follower and following lists, bound to UserFollowingOrFanModel items. bind copies the
 * item's relation onto its user, derives isFollowing and shows the user. It also tags the cell,
 * the follow button and a second follow image with that user; taps are handled by the base
 * onClick. When the follow state changes, updateFollowState toggles the relation, writes it back
 * to the item, redraws the button and subscribes blockCallback to notifyBlock for the user's id.
 */
package com.quavatro.cyvozo.business.user.account.ui.view.cell;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.galleza.lovepiggy.ApiResult;
import com.galleza.lovepiggy.ActionCallback;
import com.galleza.lovepiggy.UserViewHelper;
import com.quavatro.cyvozo.R;
import com.quavatro.cyvozo.business.user.account.model.UserNotifyModelImpl;
import com.quavatro.cyvozo.business.user.entity.UserFollowingOrFanModel;
import com.quavatro.cyvozo.common.plugin.model.BaseModel;

/**
 * 粉丝,关注列表的Cell
 */
public class UserListCell extends UserListBaseCell<UserFollowingOrFanModel> {

    protected UserFollowingOrFanModel followingModel = null;

    public UserListCell(Context context) {
        super(context);
    }

    @Override
    public void initViews() {
        super.initViews();
        this.setOnClickListener(this);
        descriptionView.setVisibility(View.VISIBLE);

        this.followButton = (Button) this.findViewById(R.id.img_follow);
        this.followButton.setOnClickListener(this);

        this.followOldView = (ImageView) this.findViewById(R.id.img_follow_old);
        // Its id is not img_follow, so the base onClick treats a tap on it like a tap on the row
        // and opens the user's home page.
        this.followOldView.setOnClickListener(this);
    }

    @Override
    public void bind(UserFollowingOrFanModel data, int position) {
        // Stored before the null checks, so a null item also clears the model kept from an earlier
        // bind.
        this.followingModel = data;
        if (data == null) {
            return;
        }
        this.user = data.user;
        if (this.user == null) {
            return;
        }

        // 是否关注
        this.user.relation = data.relation;

        this.user.isFollowing = UserViewHelper.isFollowing(user.relation);
        this.bindUser(this.user);
        this.setTag(this.user);
        this.followButton.setTag(this.user);
        this.followOldView.setTag(this.user);
        UserViewHelper.updateFollowButton(this.followButton, this.user.isFollowing, this.user.relation);
    }

    @Override
    public void updateFollowState(boolean newState) {
        // 根据新的关注状态切换本地relation
        if (user != null)
            user.relation = UserViewHelper.toggleRelation(user.relation, newState);

        // 将最新关注状态回传到Model
        if (this.followingModel != null && this.user != null) {
            // bind reads relation from the item, so writing it back makes a later bind of the same
            // item show the toggled state.
            followingModel.relation = this.user.relation;
        }
        if (user != null) {
            boolean isFollowing = UserViewHelper.isFollowing(user.relation);
            UserViewHelper.updateFollowButton(followButton, isFollowing, user.relation);

            // Runs on every follow-state change, follow and unfollow alike, with the user id
            // passed as a string.
            UserNotifyModelImpl.notifyBlock(String.valueOf(user.id)).subscribe(blockCallback);
        }
    }

    private final ActionCallback<ApiResult<BaseModel>> blockCallback = new ActionCallback<ApiResult<BaseModel>>() {

        @Override
        public void call(ApiResult<BaseModel> result) {
            handleResult(result);
        }

        public void handleResult(ApiResult<BaseModel> result) {
            if (result.success) {
                BaseModel baseModel = result.getData();
                if (baseModel != null) {
                    int mError = baseModel.dm_error;
                }
            }
        }
    };

    @Override
    public int getLayoutId() {
        return R.layout.cell_user_list;
    }
}
