/*
 * Shared base for user-list rows. It finds the portrait, name, gender, level and description views
 * and fills them from a UserModel. Subclasses call initViews through super, assign followButton
 * themselves, bind their own item type and call bindUser. A tap on the follow button goes through
 * onFollowClicked, which follows or unfollows, flips isFollowing and passes the new state to the
 * subclass's updateFollowState. A tap on any other view opens the home page of the UserModel in
 * its tag.
 */
package com.quavatro.cyvozo.business.user.account.ui.view.cell;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequest;
import com.galleza.lovepiggy.CellActions;
import com.galleza.lovepiggy.CellBinder;
import com.galleza.lovepiggy.FrescoHelper;
import com.galleza.lovepiggy.ImageUrlUtil;
import com.galleza.lovepiggy.UserManager;
import com.galleza.lovepiggy.CommonUiUtils;
import com.galleza.lovepiggy.UserViewHelper;
import com.quavatro.cyvozo.R;
import com.quavatro.cyvozo.business.user.account.model.UserInfoCtrl;
import com.quavatro.cyvozo.common.plugin.model.UserModel;
import com.quavatro.cyvozo.common.widget.CustomBaseViewRelative;
import com.quavatro.cyvozo.common.widget.base.CyvoZoBaseActivity;
import com.quavatro.cyvozo.mechanism.route.DMGT;

/**
 * 用户列表样式的基础Cell
 */
public abstract class UserListBaseCell<T> extends CustomBaseViewRelative implements CellBinder<T>, View.OnClickListener, CellActions {

    protected SimpleDraweeView portraitView;
    // 姓名
    protected TextView nameView;
    // 性别
    private ImageView genderView;
    // 等级
    private ImageView levelView;
    // 描述
    protected TextView descriptionView;
    // 关注按钮
    protected Button followButton;
    /**
     * Assigned only by subclasses that have this view; stays null in cells that don't.
     */
    protected ImageView followOldView;

    // 用户基本信息
    protected UserModel user = null;

    public UserListBaseCell(final Context context) {
        super(context);
    }

    @Override
    public void initViews() {
        // Every subclass layout needs these ids, since bindUser calls methods on these views
        // without null checks.
        this.portraitView = (SimpleDraweeView) this.findViewById(R.id.user_portrait);
        this.nameView = (TextView) this.findViewById(R.id.tv_username);
        this.genderView = (ImageView) this.findViewById(R.id.img_gender);
        this.levelView = (ImageView) this.findViewById(R.id.img_level);
        this.descriptionView = (TextView) this.findViewById(R.id.txt_tip);
    }

    protected void bindUser(UserModel user) {
        // The portrait is requested resized to 100 by 100 and cached in Fresco's small-image
        // cache.
        String imageurl = ImageUrlUtil.resize(user.getPortrait(), 100, 100);
        FrescoHelper.loadDefault(portraitView, imageurl, ImageRequest.CacheChoice.SMALL);

        this.nameView.setText(CommonUiUtils.getDisplayNick(user.nick, user.id));

        if (TextUtils.isEmpty(user.description)) {
            descriptionView.setVisibility(View.GONE);
        } else {
            descriptionView.setVisibility(View.VISIBLE);
            descriptionView.setText(user.description);
        }

        UserViewHelper.setGenderIcon(genderView, user.gender);
        CommonUiUtils.loadCharmBadge(levelView, user.level);
    }

    /**
     * 每个Cell必须处理好Follow控件的更新及状态改变
     * 列表item点击通过DMGT.startUserHome()打开用户页，
     * 而item的关注按钮点击通过onFollowClicked()处理
     *
     * @param newState 关注状态 true:关注 false:取消关注
     */
    @Override
    public abstract void updateFollowState(boolean newState);

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.img_follow) {
            onFollowClicked((UserModel) v.getTag());
        } else {
            // The context is cast to CyvoZoBaseActivity, so the cell must be hosted by such an
            // activity. Otherwise this throws ClassCastException.
            DMGT.startUserHome((CyvoZoBaseActivity) this.getContext(), ((UserModel) v.getTag()).id);
        }
    }

    /**
     * 关注按钮点击：未登录时不处理，否则通过 UserInfoCtrl 关注或取消关注，并刷新关注状态
     */
    protected void onFollowClicked(UserModel user) {
        // When checkLogin returns false, nothing changes: no request, no state flip, no button
        // update.
        if (!UserManager.getInstance().checkLogin(getContext())) {
            return;
        }
        // isFollowing holds the state before the tap, so true means this tap unfollows.
        if (user.isFollowing) {
            UserInfoCtrl.getImpl().unFollowUser(user, this.getContext());
        } else {
            UserInfoCtrl.followUser(user);
        }
        // Flipped before updateFollowState so the subclass receives the new state.
        user.isFollowing = !user.isFollowing;
        this.updateFollowState(user.isFollowing);
    }
}
