/*
 * Shows a PhoneVerifyView with bottom slide animations and hands it the relieve_uid extra, which
 * defaults to 0 when absent. The view's onPageHide is called on creation, and its onPageStart on
 * destruction before super.onDestroy.
 */
package com.quavatro.cyvozo.business.login.ui;

import android.content.Intent;
import android.os.Bundle;

import com.galleza.lovepiggy.ActivityConfig;
import com.quavatro.cyvozo.R;
import com.quavatro.cyvozo.business.login.ui.view.PhoneVerifyView;
import com.quavatro.cyvozo.common.widget.base.CyvoZoBaseActivity;

@ActivityConfig(
        swipeBack = true,
        hideTitle = true,
        fullScreen = true
)
public class PhoneVerifyActivity extends CyvoZoBaseActivity {
    private PhoneVerifyView verifyView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        enterAnimation();
        this.setContentView(R.layout.activity_phone_verify);

        verifyView = (PhoneVerifyView) this.findViewById(R.id.layout_phone_view);
        verifyView.onPageHide();

        Intent intent = this.getIntent();
        // With no intent, setRelieveUid is never called.
        if (intent != null) {
            int relieveUid = intent.getIntExtra("relieve_uid", 0);
            verifyView.setRelieveUid(relieveUid);
        }
    }

    @Override
    public void finish() {
        // The exit transition is applied after super.finish, for every close that goes through
        // finish.
        super.finish();
        exitAnimation();
    }

    @Override
    public void onDestroy() {
        verifyView.onPageStart();
        super.onDestroy();
    }

    /**
     * 入场动画
     */
    private void enterAnimation() {
        this.overridePendingTransition(R.anim.push_bottom_in, R.anim.empyt_anim);
    }

    /**
     * 关闭界面动画
     */
    private void exitAnimation() {
        this.overridePendingTransition(R.anim.empyt_anim, R.anim.push_bottom_out);
    }
}
