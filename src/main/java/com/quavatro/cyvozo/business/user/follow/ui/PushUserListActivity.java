/*
 * Screen that shows the fans list of the account given by AccountBlacklistHelper.getUid, inside a
 * single-page swipe-back activity. onCreate closes the screen when the login check fails and
 * otherwise starts the main hall through DMGT if MainActivity is not running. onDestroy hands the
 * activity to DMGT.checkRestart.
 */
package com.quavatro.cyvozo.business.user.follow.ui;

import android.os.Bundle;

import com.galleza.lovepiggy.AccountBlacklistHelper;
import com.quavatro.cyvozo.business.main.ui.MainActivity;
import com.quavatro.cyvozo.business.user.account.ui.view.UserListView;
import com.quavatro.cyvozo.common.widget.ViewParam;
import com.quavatro.cyvozo.common.widget.base.OnePageSwipebackActivity;
import com.quavatro.cyvozo.mechanism.route.DMGT;

public class PushUserListActivity extends OnePageSwipebackActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When checkLogin returns false, finish and return skip the main-activity start below.
        if (!AccountBlacklistHelper.getInstance().checkLogin(this)) {
            finish();
            return;
        }
        // Runs only while MainActivity is not running.
        if (!MainActivity.isActivityRunning) {
            DMGT.startMainToHall(this, 2);
        }
    }

    @Override
    public void initView() {
        ViewParam viewParam = new ViewParam();
        // The list view shows the "type_fans" list for the value returned by AccountBlacklistHelper.getUid.
        viewParam.type = "type_fans";
        viewParam.data = AccountBlacklistHelper.getInstance().getUid();
        showView(UserListView.class, viewParam);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // checkRestart runs only after super.onDestroy has completed.
        DMGT.checkRestart(this);
    }
}
