/*
 * Specialises the header for the signed-in user's own page. It inflates its own layout and adds a
 * clickable top area, a red dot and cached counts. onStart registers with the event bus and for
 * message 50103, and onStop removes both; in between, a FileUriEvent swaps the portrait and any
 * 50103 message redraws from the session's current user. Clicks are debounced and mostly
 * login-gated before routing to profile editing, the user's home or a relationship list. Fetched
 * counts are copied into the shared self-center cache model, and setCacheData shows counts taken
 * from such a model.
 */
package com.quavatro.cyvozo.business.user.account.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.galleza.lovepiggy.ClickGuard;
import com.galleza.lovepiggy.EventBusManager;
import com.galleza.lovepiggy.FileUriEvent;
import com.galleza.lovepiggy.MessageCenter;
import com.galleza.lovepiggy.MessageListener;
import com.galleza.lovepiggy.SelfCenterCacheManager;
import com.galleza.lovepiggy.UserSession;
import com.galleza.lovepiggy.StringUtils;
import com.quavatro.cyvozo.R;
import com.quavatro.cyvozo.business.user.SelfCenterCacheModel;
import com.quavatro.cyvozo.common.plugin.model.UserModel;
import com.quavatro.cyvozo.mechanism.route.DMGT;
import com.quavatro.cyvozo.user.privilege.widget.UserHeadView;

public class MineHomeHeadView extends MineHomeHeadBaseView {
    private Context context;

    public MineHomeHeadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    private UserHeadView portraitView;

    @Override
    public int getLayoutId() {
        return R.layout.new_mine_home_page_head;
    }

    @Override
    public void initViews() {
        super.initViews();

        RelativeLayout top = (RelativeLayout) findViewById(R.id.top);
        portraitView = (UserHeadView) findViewById(R.id.user_portrait);
        portraitView.setOnClickListener(this);
        // Taps on the top area open the user's home, the same as the portrait.
        top.setOnClickListener(this);
    }

    /** Hides the head's red dot. */
    public void hideRedDot() {
        findViewById(R.id.img_red_dot).setVisibility(View.GONE);
    }

    @Override
    public void setData(UserModel userModel, boolean isEditPage) {
        super.setData(userModel, isEditPage);
    }

    @Override
    public void onStop() {
        super.onStop();
        // The check keeps onStop harmless when onStart did not register this view.
        if (EventBusManager.getDefault().isRegistered(this)) {
            EventBusManager.getDefault().unregister(this);
        }
        MessageCenter.getInstance().removeListener(50103, messageListener);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Paired with onStop, which removes both registrations.
        EventBusManager.getDefault().register(this);
        MessageCenter.getInstance().addListener(50103, messageListener);
    }

    /**
     * Delivered while registered. The new URL becomes both the image and the tag, and head frames
     * stay as they were.
     */
    public void onEventMainThread(FileUriEvent event) {
        userPortrait.setPortraitUrl(event.getUrl());
        userPortrait.setTag(event.getUrl());
    }

    /**
     * Forwards every argument, but handleMessage uses none of them.
     */
    private MessageListener messageListener = (what, arg1, arg2, obj) -> onMessage(what, arg1, arg2, obj);

    public void onMessage(int what, int arg1, int arg2, Object obj) {
        handleMessage(what, arg1, arg2, obj);
    }

    public void setCacheData(SelfCenterCacheModel cacheModel) {

        // A null cache leaves the shown counts unchanged.
        if (cacheModel == null) {
            return;
        }
        setFollowingCount(cacheModel.follow_num);
        setFansCount(cacheModel.fans_num);
    }

    private void handleMessage(int what, int arg1, int arg2, Object obj) {
        // Any received message redraws from the session user; if that user is null, setData clears
        // user and the views stay as they were.
        setData(UserSession.getInstance().getCurrentUser(), false);
    }

    public void setIsLogin(boolean isLogin) {
        // Logged-in callers change nothing. Otherwise the name shows a login prompt, the empty URL
        // clears only the portrait tag, and both counts become 0; the id and tags stay as they
        // were.
        if (isLogin) {
            return;
        }
        tvUsername.setText(StringUtils.getString(R.string.userhome_please_login));

        setPortrait("", "", "","", true);
        setFansCount(0);
        setFollowingCount(0);

    }

    @Override
    public void onClick(View v) {

        if (v == null) {
            return;
        }

        // Taps that come too fast on the same view are dropped before any routing.
        if (ClickGuard.isFastClick(v)) {
            return;
        }

        switch (v.getId()) {
            case R.id.ibtn_edit:
                // Every branch checks login first, through openUserHome for the portrait and top;
                // a false result stops the action.
                if (!UserSession.getInstance().checkLogin(getContext())) {
                    return;
                }
                DMGT.startUserInfoEdit(getContext(), "", "1");
                break;
            case R.id.user_portrait:
            case R.id.top:
                openUserHome();
                break;

            case R.id.btn_followings:
                if (!UserSession.getInstance().checkLogin(getContext())) {
                    return;
                }
                DMGT.startUserRelationship(v.getContext(), "uc", "follow_type");
                break;
            case R.id.btn_fans:
                if (!UserSession.getInstance().checkLogin(getContext())) {
                    return;
                }
                DMGT.startUserRelationship(v.getContext(), "uc", "fans_type");
                break;
            default:
                break;
        }
    }

    private void openUserHome() {
        // Navigation needs both a login and a user already stored by setData.
        if (!UserSession.getInstance().checkLogin(getContext())) {
            return;
        }
        if (user == null) {
            return;
        }
        DMGT.startUserHome(getContext(), user.id, "1");
    }

    /**
     * cache data
     */
    @Override
    protected void setRelationCounts(int num_followings, int num_followers) {
        // Counts are written straight into the model the manager returns; when it has none,
        // nothing is cached.
        SelfCenterCacheModel cacheModel = SelfCenterCacheManager.getInstance().getCacheModel();
        if (cacheModel != null) {
            cacheModel.follow_num = num_followings;
            cacheModel.fans_num = num_followers;
        }
    }
}
