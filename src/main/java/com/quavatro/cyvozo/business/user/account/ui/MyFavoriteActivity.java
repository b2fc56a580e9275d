package com.quavatro.cyvozo.business.user.account.ui;

import com.quavatro.cyvozo.business.audio.favorite.ui.MyFavoriteListView;
import com.quavatro.cyvozo.common.widget.base.OnePageSwipebackActivity;

/**
 * The rooms the user marked as favourite: hosts MyFavoriteListView as its single page.
 */
public class MyFavoriteActivity extends OnePageSwipebackActivity {

    @Override
    public void initView() {
        showView(MyFavoriteListView.class, null);
    }
}
