/*
 * Makes a SwipeCloseActivity enter and leave with the bottom slide animations, passing 0 for the
 * side that has no animation, and sets the sensitivity, edge-only flag and orientation of the
 * swipe layout after the default setup.
 */
package com.quavatro.cyvozo.common.widget.base;

import com.galleza.lovepiggy.SwipeCloseActivity;
import com.quavatro.cyvozo.common.R;

public class VerticalSwipeBackActivity extends SwipeCloseActivity {

    @Override
    public void overrideEnterTransition() {
        overridePendingTransition(R.anim.slide_bottom_enter, 0);
    }
    @Override
    public void overrideExitTransition() {
        overridePendingTransition(0, R.anim.slide_bottom_exit);
    }
    @Override
    public void initSwipeLayout() {
        super.initSwipeLayout();
        getSwipeLayout().setSwipeSensitivity(0.85f);
        getSwipeLayout().setEdgeOnly(false);
        getSwipeLayout().setSwipeOrientation(1);
    }
}
