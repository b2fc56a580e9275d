/*
 * Hosts the relationship page as two tabs, follows then fans, each a UserRelationshipItemView
 * inside a pager. onPageHide inflates the layout, reads "from" and "type" from the view params,
 * builds both tabs, picks the starting tab from type and registers on AppEventBus. Selecting a tab
 * reloads that tab's list, and each User event puts that user at the top of the follow tab.
 * Leaving the window unregisters the view from the bus.
 */
package com.quavatro.cyvozo.business.user.account.ui.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import com.galleza.lovepiggy.AppEventBus;
import com.galleza.lovepiggy.ScreenUtil;
import com.quavatro.cyvozo.R;
import com.quavatro.cyvozo.base.ui.viewpager.InkeViewPager;
import com.quavatro.cyvozo.business.room.bottomvp.ui.adapter.GitfsPageAdapter;
import com.quavatro.cyvozo.business.user.account.entity.notify.UserRelationshipEntity;
import com.quavatro.cyvozo.common.widget.ViewPagerTabs;
import com.quavatro.cyvozo.common.widget.ViewParam;
import com.quavatro.cyvozo.common.widget.base.CyvoZoBaseActivity;
import com.quavatro.cyvozo.common.widget.base.CyvoZoBaseView;

import java.util.ArrayList;

/**
 * 用户关系页面，包含关注和粉丝两个标签页
 */
public class UserRelationshipView extends CyvoZoBaseView implements View.OnClickListener, ViewPagerTabs.OnPageChangeListener {

    /**
     * Index of the tab last chosen through onPageSelected: 0 for follows, 1 for fans.
     */
    public int selectedPage = 0;

    private UserRelationshipItemView fansView; // 粉丝
    private UserRelationshipItemView followView; // 关注

    private InkeViewPager viewPager;
    private ViewPagerTabs tabs;
    private String from; // 来源页面
    private String type; // 当前页进入默认页面 类型
    // 类型只表示 1、好友 2、关注 3、粉丝

    public UserRelationshipView(Context context) {
        super(context);
    }

    @Override
    public void onPageHide() {
        super.onPageHide();
        setContentView(R.layout.view_relationship);

        // A view opened without params gets a new ViewParam before its extras are read.
        if (viewParam == null) viewParam = new ViewParam();
        from = viewParam.extras.getString("from");
        type = viewParam.extras.getString("type");
        // With no type given, the view falls back to "friend_type", which opens the follow tab.
        if (TextUtils.isEmpty(type)) {
            type = "friend_type";
        }

        FrameLayout backContainer = (FrameLayout) findViewById(R.id.back_container);
        backContainer.setOnClickListener(UserRelationshipView.this);

        followView = new UserRelationshipItemView(getContext(), "follow_type");
        fansView = new UserRelationshipItemView(getContext(), "fans_type");

        // This order fixes the tab positions, follows at 0 and fans at 1, and it must match the
        // titles array and onPageSelected.
        ArrayList<View> views = new ArrayList<>();
        views.add(followView);
        views.add(fansView);

        String followCategory = (getContext().getResources().getString(R.string.user_relationship_follow));
        String fansCategory = (getContext().getResources().getString(R.string.user_relationship_fans));
        viewPager = (InkeViewPager) findViewById(R.id.view_pager);

        viewPager.setAdapter(new GitfsPageAdapter(views, new String[]{followCategory, fansCategory}));

        tabs = (ViewPagerTabs) findViewById(R.id.viewpagertabs_relationship);
        tabs.setViewPager(viewPager);
        tabs.setOnPageChangeListener(UserRelationshipView.this);
        tabs.setPadding(ScreenUtil.dp2px(getContext(), 0.0F), 0, ScreenUtil.dp2px(getContext(), 0.0F), 0);

        // 默认当前的 选中状态
        switch (type) {

            case "friend_type":
                viewPager.setCurrentItem(0);
                break;

            case "follow_type":
                viewPager.setCurrentItem(0);

                break;

            case "fans_type":
                viewPager.setCurrentItem(1);

                break;

            default:
                viewPager.setCurrentItem(0);
                break;
        }

        registerBus();

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_container:
                // The hosting context must be an CyvoZoBaseActivity, or this cast fails.
                CyvoZoBaseActivity activity = (CyvoZoBaseActivity) getContext();
                activity.finish();
                break;
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Each selection requests the chosen tab's first page again, so switching back and forth
        // reloads the list.
        selectedPage = position;

        if (position == 0) {
            followView.loadData();
        } else {
            fansView.loadData();
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Receives users posted by a follow tap in a list and adds them to the top of the follow tab;
     * null is ignored.
     */
    public void onEventMainThread(UserRelationshipEntity.User user) {

        if (user == null) {
            return;
        }
        followView.addUserToTop(user);

    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        unregisterBus();
    }

    private void registerBus() {
        // Checks registration first so that running onPageHide again doesn't register this view
        // twice.
        if (!AppEventBus.getDefault().isRegistered(this))
            AppEventBus.getDefault().register(this);
    }

    private void unregisterBus() {
        if (AppEventBus.getDefault().isRegistered(this))
            AppEventBus.getDefault().unregister(this);

    }
}
