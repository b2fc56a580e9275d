/*
 * Hosts UserNotifyViewImpl in a single-page swipe-back activity with no view parameters; onCreate
 * and onDestroy only defer to the superclass.
 */
package com.quavatro.cyvozo.business.user.account.ui;

import android.os.Bundle;

import com.galleza.lovepiggy.Keep;
import com.quavatro.cyvozo.business.user.account.ui.view.UserNotifyViewImpl;
import com.quavatro.cyvozo.common.widget.base.OnePageSwipebackActivity;

@Keep(classes=true,methods=true,fields=true)
public class UserSettingMsgNoDisturbActivity extends OnePageSwipebackActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initView() {
        // A null parameter means the view is given no extras or data.
        showView(UserNotifyViewImpl.class, null);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


}
