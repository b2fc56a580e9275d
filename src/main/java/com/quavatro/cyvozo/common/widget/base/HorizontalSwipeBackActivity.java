/*
 * Swipe-back activity that plays slide_right_in on entry and slide_right_out on exit; passing 0
 * for the other slot leaves that window unanimated.
 */
package com.quavatro.cyvozo.common.widget.base;

import com.galleza.lovepiggy.SwipeBackActivity;
import com.quavatro.cyvozo.common.R;

public class HorizontalSwipeBackActivity extends SwipeBackActivity {

    @Override
    public void applyEnterAnimation() {
        overridePendingTransition(R.anim.slide_right_in, 0);
    }

    @Override
    public void applyExitAnimation() {
        overridePendingTransition(0, R.anim.slide_right_out);
    }
}
