package com.quavatro.cyvozo.business.main.home.ui;

import android.content.Intent;

import com.galleza.lovepiggy.PageConfig;
import com.quavatro.cyvozo.business.main.home.ui.view.HomeSecondBroadView;
import com.quavatro.cyvozo.common.widget.ViewParam;
import com.quavatro.cyvozo.common.widget.base.OnePageSwipebackActivity;

/**
 * The broadcast and announce walls, opened from the bulletin board of the home page; the "type"
 * extra ("broadcast_type" or "announce_type") picks the wall shown first.
 */
@PageConfig(hideTitleBar = true, swipeBackEnabled = true, fullScreen = true)
public class HomeBroadCastActivity extends OnePageSwipebackActivity {

    @Override
    public void initView() {
        ViewParam param = new ViewParam();
        Intent intent = getIntent();
        if (intent != null) {
            param.type = intent.getStringExtra("type");
        }
        showView(HomeSecondBroadView.class, param);
    }
}
