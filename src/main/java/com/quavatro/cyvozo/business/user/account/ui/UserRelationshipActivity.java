/*
 * Opens the user relationship page with a wider swipe-back edge, passes the intent's "from" and
 * "type" extras to UserRelationshipView, and calls DMGT.checkRestart when destroyed.
 */
package com.quavatro.cyvozo.business.user.account.ui;

import android.content.Intent;
import android.os.Bundle;

import com.galleza.lovepiggy.Keep;
import com.galleza.lovepiggy.ScreenUtil;
import com.quavatro.cyvozo.business.user.account.ui.view.UserRelationshipView;
import com.quavatro.cyvozo.common.widget.ViewParam;
import com.quavatro.cyvozo.common.widget.base.OnePageSwipebackActivity;
import com.quavatro.cyvozo.mechanism.route.DMGT;

@Keep(classes = true, methods = true, fields = true)
public class UserRelationshipActivity extends OnePageSwipebackActivity {

    private ViewParam param;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        int screenWidth = ScreenUtil.getWidth(this);
        // The swipe edge is a fifth of the screen width; a 1080-pixel-wide screen gives 216.
        int relationLayoutEdge = screenWidth / 5;
        getSwipeBackLayout().setEdgeSize(relationLayoutEdge);
    }

    @Override
    public void initView() {
        param = new ViewParam();
        param.extras = new Bundle();
        Intent intent = getIntent();
        // With no intent the extras bundle stays empty, but the view is still shown.
        if (intent != null) {
            param.extras.putString("from", intent.getStringExtra("from"));
            param.extras.putString("type", intent.getStringExtra("type"));
        }
        showView(UserRelationshipView.class, param);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        DMGT.checkRestart(this);
    }
}
