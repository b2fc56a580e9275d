package com.quavatro.cyvozo.business.main.home.ui;

import android.content.Intent;

import com.galleza.lovepiggy.PageConfig;
import com.quavatro.cyvozo.business.main.home.ui.view.HomeSecondNotesView;
import com.quavatro.cyvozo.common.widget.ViewParam;
import com.quavatro.cyvozo.common.widget.base.OnePageSwipebackActivity;

/**
 * The full notes wall, opened from the notes card of the home page; the "pager_index" extra picks
 * the tag tab shown first.
 */
@PageConfig(hideTitleBar = true, swipeBackEnabled = true, fullScreen = true)
public class HomeNotesActivity extends OnePageSwipebackActivity {

    @Override
    public void initView() {
        ViewParam param = new ViewParam();
        Intent intent = getIntent();
        if (intent != null) {
            param.index = intent.getIntExtra("pager_index", 0);
        }
        showView(HomeSecondNotesView.class, param);
    }
}
