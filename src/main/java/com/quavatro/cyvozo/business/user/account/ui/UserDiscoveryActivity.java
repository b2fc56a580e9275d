/*
 * Swipe-back activity whose only page is DiscoveryView, shown with an empty ViewParam, with
 * fitWindow, swipeBack and lightStatusBar set through PageOptions.
 */
package com.quavatro.cyvozo.business.user.account.ui;

import com.galleza.lovepiggy.PageOptions;
import com.quavatro.cyvozo.business.user.account.ui.view.DiscoveryView;
import com.quavatro.cyvozo.common.widget.ViewParam;
import com.quavatro.cyvozo.common.widget.base.OnePageSwipebackActivity;

@PageOptions(fitWindow = true, swipeBack = true,lightStatusBar = true)
public class UserDiscoveryActivity extends OnePageSwipebackActivity {
    @Override
    public void initView() {
        showView(DiscoveryView.class,new ViewParam());
    }
}
