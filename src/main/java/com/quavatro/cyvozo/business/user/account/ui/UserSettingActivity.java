/*
 * Shows the settings page without parameters and runs a log upload while it is in front. Each
 * onResume starts a LogUploadManager upload, and onStop cancels it. On destroy, DMGT.checkRestart
 * is called only when a user is logged in.
 */
package com.quavatro.cyvozo.business.user.account.ui;

import android.os.Bundle;

import com.galleza.lovepiggy.AppInfo;
import com.galleza.lovepiggy.Keep;
import com.galleza.lovepiggy.LogFileHelper;
import com.galleza.lovepiggy.UserSession;
import com.quavatro.cyvozo.R;
import com.quavatro.cyvozo.business.user.account.ui.view.UserSettingView;
import com.quavatro.cyvozo.common.widget.base.OnePageSwipebackActivity;
import com.quavatro.cyvozo.log.upload.manager.LogUploadManager;
import com.quavatro.cyvozo.mechanism.route.DMGT;

@Keep(classes=true,methods=true,fields=true)
public class UserSettingActivity extends OnePageSwipebackActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initView() {
        showView(UserSettingView.class, null);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so coming back to the page starts the upload again after onStop
        // cancelled it.
        openFeedback();
    }

    @Override
    public void onStop() {
        super.onStop();
        LogUploadManager.getInstance().cancel();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (UserSession.getInstance().isLogin())
            DMGT.checkRestart(this);
    }

    private void openFeedback() {
        // The user id is turned into a string by concatenating it with an empty string, and the
        // tag and drawable are passed along unchanged.
        LogUploadManager.getInstance().uploadLogs(this, "meetstar", UserSession.getInstance().getUserId() + "", LogFileHelper.getLogFileName(), R.drawable
                .pull_refresh);
    }

}
