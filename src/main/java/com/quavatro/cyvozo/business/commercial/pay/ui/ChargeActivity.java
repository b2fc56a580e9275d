/*
 * Hosts the charge screen in a swipe-back page. initView reads the launch extras and shows a
 * ChargeView with them. It then builds a UserInfoFetchTask over that view and a ChargeParams
 * carrying the "option" extra, and hands the task to the view. Activity results are forwarded to
 * the view, and destruction calls DMGT.checkRestart.
 */
package com.quavatro.cyvozo.business.commercial.pay.ui;

import android.content.Intent;
import android.os.Bundle;

import com.galleza.lovepiggy.PageConfig;
import com.galleza.lovepiggy.ChargeParams;
import com.galleza.lovepiggy.UserInfoFetchTask;
import com.quavatro.cyvozo.business.commercial.pay.ui.view.ChargeView;
import com.quavatro.cyvozo.common.widget.ViewParam;
import com.quavatro.cyvozo.common.widget.base.OnePageSwipebackActivity;
import com.quavatro.cyvozo.mechanism.route.DMGT;

@PageConfig(immersive = true, lightStatusBar = true, swipeBackEnabled = true)
public class ChargeActivity extends OnePageSwipebackActivity {

    private ChargeParams chargeParams = null;
    private ChargeView chargeView = null;
    private UserInfoFetchTask presenter = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initView() {

        String channel = getIntent().getStringExtra("enter_type");
        String charge_type = getIntent().getStringExtra("charge_type");
        // The enter_type extra becomes data and charge_type becomes type; either may be null when
        // the intent lacks it.
        ViewParam param = new ViewParam();
        param.data = channel;
        param.type = charge_type;

        showView(ChargeView.class, param);

        chargeParams = new ChargeParams();

        // Fetched after showView so it refers to the view just shown.
        this.chargeView = (ChargeView) getCurrentView();
        // Also false when no view is current; then no presenter is made and the view field stays
        // null.
        if (this.chargeView instanceof ChargeView) {
            this.chargeParams.option = getIntent().getStringExtra("option");

            this.presenter = new UserInfoFetchTask(this, this.chargeView, this.chargeParams);
            this.chargeView.setPresenter(this.presenter);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        DMGT.checkRestart(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (this.chargeView == null) {
            return;
        }
        this.chargeView.onActivityResult(requestCode, resultCode, data);
    }
}
