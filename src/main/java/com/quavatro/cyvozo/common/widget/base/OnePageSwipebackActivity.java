/*
 * onCreate runs the swipe setup of SwipeBackActivity, sets the container layout, sets edge
 * tracking and an edge size from SwipeEdgeUtils on the swipe layout, and only then calls initView,
 * after which the window background from getBackgroundColorRes and the enter animation are
 * applied. showView builds a page through ViewFactory, adds it full size to the container and
 * remembers it as currentView, and onActivityResult hands each result to that view.
 */
package com.quavatro.cyvozo.common.widget.base;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;

import com.galleza.lovepiggy.SwipeEdgeUtils;
import com.galleza.lovepiggy.ViewFactory;
import com.quavatro.cyvozo.common.R;
import com.quavatro.cyvozo.common.widget.ViewParam;
import com.quavatro.cyvozo.common.widget.swipelayout.SwipeBackLayout;

/**
 * Activity that shows one CyvoZoBaseView inside R.id.container and can be closed with an edge
 * swipe. Subclasses supply initView.
 */
public abstract class OnePageSwipebackActivity extends SwipeBackActivity implements SwipeBackLayout.SwipeListener{

    private SwipeBackLayout swipeBackLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.container);

        // getSwipeBackLayout needs SwipeBackActivity.onCreate to have run, which super.onCreate
        // above ensures; this activity registers itself for the swipe callbacks, all of which it
        // leaves empty.
        swipeBackLayout = getSwipeBackLayout();
        swipeBackLayout.setEdgeTrackingEnabled(1);
        swipeBackLayout.addSwipeListener(this);
        int edge = SwipeEdgeUtils.getEdgeSize(this);
        swipeBackLayout.setEdgeSize(edge);

        initView();

        getWindow().setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(this,getBackgroundColorRes())));
        overrideEnterAnimation();
    }

    protected int getBackgroundColorRes() {
        return R.color.inke_color_29;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Edge tracking is set again each time the activity resumes, so it does not depend on what
        // happened while the activity was in the background.
        swipeBackLayout.setEdgeTrackingEnabled(1);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onSwipeFraction(float fraction) {
    }

    protected abstract void initView();

    @Override
    public void onScrollPercentChanged(int state, float scrollPercent) {

    }

    @Override
    public void onScrollOverThreshold() {

    }

    @Override
    public void onScrollStateChanged(int state) {

    }

    protected void overrideEnterAnimation() {
        overridePendingTransition(R.anim.slide_right_in, R.anim.empyt_anim);
    }

    protected void overrideExitAnimation() {
        overridePendingTransition(R.anim.empyt_anim, R.anim.slide_right_out);
    }

    @Override
    public void finish() {
        // overridePendingTransition takes effect only when called right after finish, so the exit
        // animation has to follow super.finish.
        super.finish();
        overrideExitAnimation();
    }

    public ViewGroup getContainerView() {
        return (ViewGroup) findViewById(R.id.container);
    }

    public void showView(Class<?> clazz, ViewParam viewParam) {
        if(clazz==null){
            return;
        }
        CyvoZoBaseView view = ViewFactory.createView(this, clazz, viewParam);
        // currentView is set before the null check, so if the factory returns null it becomes null
        // and onActivityResult forwards to nothing; each successful call adds a new view on top of
        // any earlier one.
        currentView = view;
        if (view == null) {
            return;
        }
        getContainerView().addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        view.markPendingRefresh();
        view.onPageShow();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        CyvoZoBaseView p = currentView;
        if (p != null) {
            p.handleActivityResult(this, requestCode, resultCode, data);
        }
    }
}
