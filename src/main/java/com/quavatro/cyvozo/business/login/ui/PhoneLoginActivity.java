/*
 * Shows a PhoneLoginView and closes when its PhoneLoginViewModel's finish event carries true,
 * observed for the life of this activity. When started with FROM_PHONE_LOGIN equal to
 * LOGIN_PHONE_BIND, it asks the view model to bind the phone. In that mode a back press posts a
 * LoginPhoneBindEvent with false before leaving. A slide-in from the bottom is applied on create
 * and a slide-out on every finish.
 */
package com.quavatro.cyvozo.business.login.ui;

import android.os.Bundle;

import androidx.lifecycle.ViewModelProviders;

import com.galleza.lovepiggy.ActivityConfig;
import com.galleza.lovepiggy.EventCenter;
import com.quavatro.cyvozo.R;
import com.quavatro.cyvozo.business.login.event.LoginPhoneBindEvent;
import com.quavatro.cyvozo.business.login.ui.view.PhoneLoginView;
import com.quavatro.cyvozo.business.login.viewmodel.PhoneLoginViewModel;
import com.quavatro.cyvozo.common.widget.base.CyvoZoBaseActivity;

@ActivityConfig(
        swipeBack = true,
        hideTitle = true,
        fullScreen = true
)
public class PhoneLoginActivity extends CyvoZoBaseActivity {
    private PhoneLoginViewModel viewModel;
    private PhoneLoginView loginView;
    private String fromPage = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        enterAnimation();
        this.setContentView(R.layout.activity_phone_login);

        // May be null when the extra is missing; the checks below call equals on the constant, so
        // a null simply fails them.
        fromPage = this.getIntent().getStringExtra("FROM_PHONE_LOGIN");

        viewModel = ViewModelProviders.of(this).get(PhoneLoginViewModel.class);
        // The activity is the lifecycle owner, so the observation ends with it.
        viewModel.getFinishEvent().observe(this, b -> {
            onFinishEvent(b);
        });

        if ("LOGIN_PHONE_BIND".equals(fromPage)) {
            viewModel.bindPhone(this);
        }

        loginView = (PhoneLoginView) this.findViewById(R.id.layout_phone_view);
        // The view receives the same fromPage value, null included.
        loginView.fromPage = fromPage;
        loginView.onPageHide();
    }

    private void onFinishEvent(Boolean b) {
        // Only true closes the page; false leaves it open.
        if (b) {
            finish();
        }
    }

    @Override
    public void finish() {
        // The exit transition is set after super.finish so it replaces the default close
        // animation.
        super.finish();
        exitAnimation();
    }

    @Override
    public void onDestroy() {
        loginView.onPageStart();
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

    @Override
    public void onBackPressed() {
        if ("LOGIN_PHONE_BIND".equals(fromPage)) {
            // Posted only in bind mode, before the normal back handling runs.
            EventCenter.getDefault().post(new LoginPhoneBindEvent(false));
        }
        super.onBackPressed();
    }
}
