/*
 * Routes a launch Intent to in-app navigation based on its extras. handleIntent first posts two
 * refresh events when from_login is set, then handleClickUrl checks in order: a clickurl link for
 * a logged-in user, a push_to_hall tab switch, a delayed report and tab switch for user_from_push,
 * and a delayed open of the Intent's data URI. updateUserInfo separately tags crash reports with
 * the uid and requests tips.
 */
package com.galleza.lovepiggy;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;

import com.quavatro.cyvozo.mechanism.newshare.template.TemplateManager;
import com.tencent.bugly.crashreport.CrashReport;

public class PushIntentHandler {
    public boolean enabled = true;
    public static int sessionCount = 0;

    public void updateUserInfo() {
        // The numeric uid is turned into a string because the crash reporter's user id is a
        // String.
        CrashReport.setUserId(String.valueOf(UserManager.getInstance().getUid()));
        TemplateManager.getInstance().requestTips();
    }

    public void handleClickUrl(final Intent intent, Handler handler, final Context context) {
        // Every later branch posts to the handler, so without one the intent is dropped; a null
        // context is checked only before the URI branch.
        if (intent == null || handler == null) { return; }

        final String url = intent.getStringExtra("clickurl");

        // A clickurl takes priority over every other extra, but only for a logged-in user;
        // otherwise the intent falls through to the remaining checks.
        if (!TextUtils.isEmpty(url) && UserManager.getInstance().isLoggedIn()){
            RouterComponent.openLink(context, url, "launcher");
            return;
        }

        int pushToHall = intent.getIntExtra("push_to_hall", -1);
        // -1 marks the extra as absent; any other value ends processing here, even one that
        // handlePushToHall does not act on.
        if (pushToHall != -1) {
            handlePushToHall(intent, handler);
            return;
        }

        final String pushUser = intent.getStringExtra("user_from_push");
        // This branch does not return, so an intent carrying both user_from_push and a data URI
        // schedules both tasks, the tab switch after 500 ms and the link after 1000 ms.
        if (!TextUtils.isEmpty(pushUser)) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    PushReporter.getInstance().report(2082, 0, 0, pushUser);
                    HomeTabNavigator.switchTab(2);
                }

            }, 500);
        }

        final Uri data = intent.getData();
        if (data == null || context == null) {
            return;
        }
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // from is read when the task runs and falls back to web when missing or empty.
                String from = intent.getStringExtra("from");
                if (TextUtils.isEmpty(from)) { from = "web"; }
                RouterComponent.openLink(context, data.toString(), from);
            }
        }, 1000);
    }

    public void handleIntent(Intent intent, Handler handler, Context context) {
        if (intent == null) { return; }

        // These events are posted before any link or tab handling below.
        if (intent.getBooleanExtra("from_login", false)) {

            EventDispatcher.getDefault().post(new HallTabEvent(1));
            EventDispatcher.getDefault().post(new LoginRefreshEvent(1));
        }
        handleClickUrl(intent, handler, context);
    }

    private void handlePushToHall(Intent intent, Handler handler) {
        int pushToHall = intent.getIntExtra("push_to_hall", 1);
        final String tabCategory = intent.getStringExtra("tab_category");

        // Only 19 and 13 act; any other value does nothing.
        switch (pushToHall) {
            case 19:
                // switch tab
                if (!TextUtils.isEmpty(tabCategory)) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            // tab_category "1" selects tab 0 and any other non-empty value tab 1;
                            // the category string is passed in the event along with 6.
                            int tabIndex = 1;
                            if ("1".equals(tabCategory)) {
                                tabIndex = 0;
                            }
                            EventDispatcher.getDefault().post(new HallTabEvent(tabIndex, 6, tabCategory));
                        }
                    });

                }
                break;
            case 13:
                EventDispatcher.getDefault().post(new HallTabEvent(2));
                break;
        }
    }
}
