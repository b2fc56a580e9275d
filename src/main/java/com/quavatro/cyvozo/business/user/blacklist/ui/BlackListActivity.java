/*
 * Hosts the blacklist page as a single page. initView shows BlackListView with no extra argument,
 * and PageConfig asks for an immersive layout with a light status bar that fits system windows.
 */
package com.quavatro.cyvozo.business.user.blacklist.ui;

import android.os.Bundle;

import com.galleza.lovepiggy.PageConfig;
import com.quavatro.cyvozo.business.user.blacklist.ui.view.BlackListView;
import com.quavatro.cyvozo.common.widget.base.OnePageSwipebackActivity;

@PageConfig(immersive = true, lightStatusBar = true, fitsSystemWindows = true)
public class BlackListActivity extends OnePageSwipebackActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initView() {
        showView(BlackListView.class, null);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

}
