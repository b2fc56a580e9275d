/*
 * Hosts the notification fans list as a swipe-back page. onCreate sets the layout, configures
 * swipe tracking, paints the window background, plays a slide-in transition and puts a
 * NotifyFansListFragment into the container. Finishing plays the matching slide-out. The activity
 * registers itself as its own swipe listener but takes no action in any of those callbacks.
 */
package com.quavatro.cyvozo.business.main.notification;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.galleza.lovepiggy.PageConfig;
import com.galleza.lovepiggy.ScreenUtils;
import com.quavatro.cyvozo.R;
import com.quavatro.cyvozo.common.widget.base.SwipeBackActivity;
import com.quavatro.cyvozo.common.widget.swipelayout.SwipeBackLayout;
import com.quavatro.cyvozo.mechanism.route.DMGT;

/**
 * 通知消息
 */
@PageConfig(immersive = true, lightStatusBar = true, swipeBack = true)
public class NotificationActivity extends SwipeBackActivity implements SwipeBackLayout.SwipeListener {

    private static final String TAG = NotificationActivity.class.getSimpleName();

    private NotifyFansListFragment fansListFragment;
    private SwipeBackLayout swipeBackLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.dynamic_notifiy_layout);
        swipeBackLayout = this.getSwipeBackLayout();
        // Edge tracking is set here and again in onResume. The edge size is the screen width from
        // ScreenUtils.
        swipeBackLayout.setEdgeTrackingEnabled(1);
        swipeBackLayout.addSwipeListener(this);
        int screenWidth = ScreenUtils.getScreenWidth(this);
        swipeBackLayout.setEdgeSize(screenWidth);

        // The background color comes from getBackgroundColorRes, which a subclass can override to
        // change it.
        getWindow().setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(this, getBackgroundColorRes())));
        enterAnimation();
        showFansListFragment();
    }


    private void showFansListFragment() {
        fansListFragment = new NotifyFansListFragment();
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        // replace removes whatever fragment is already in the container, and the new fragment is
        // kept in fansListFragment.
        ft.replace(com.cyvozo.gift.R.id.container, fansListFragment);
        ft.commit();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Tracking is applied again on every resume, not only at creation.
        swipeBackLayout.setEdgeTrackingEnabled(1);
    }

    protected void enterAnimation() {
        // slide_right_in is used for the page coming in and empyt_anim for the page being left.
        overridePendingTransition(R.anim.slide_right_in, R.anim.empyt_anim);
    }

    protected void exitAnimation() {
        overridePendingTransition(R.anim.empyt_anim, R.anim.slide_right_out);
    }

    @Override
    public void finish() {
        // exitAnimation runs after super.finish because overridePendingTransition applies to the
        // transition that finish has just started.
        super.finish();
        exitAnimation();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        DMGT.checkRestart(this);
    }

    @Override
    public void onSwipeProgress(float scrollPercent) {
    }

    @Override
    public void onScrollStateChange(int state, float scrollPercent) {

    }

    @Override
    public void onScrollOverThreshold() {

    }

    @Override
    public void onEdgeTouch(int edgeFlag) {

    }

    protected int getBackgroundColorRes() {
        return R.color.inke_color_29;
    }


}
