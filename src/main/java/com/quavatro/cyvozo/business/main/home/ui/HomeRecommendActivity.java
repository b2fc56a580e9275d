/*
 * Full-screen page with swipe-back and no title bar, as set in PageConfig. From initView it shows
 * HomeSecondRecommendView as its single view, passing null as the second argument; onCreate and
 * onDestroy only call the superclass.
 */
package com.quavatro.cyvozo.business.main.home.ui;

import android.os.Bundle;

import com.galleza.lovepiggy.PageConfig;
import com.quavatro.cyvozo.business.main.home.ui.view.HomeSecondRecommendView;
import com.quavatro.cyvozo.common.widget.base.OnePageSwipebackActivity;

@PageConfig(hideTitleBar = true, swipeBackEnabled = true, fullScreen = true)
public class HomeRecommendActivity extends OnePageSwipebackActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initView() {
        showView(HomeSecondRecommendView.class, null);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
