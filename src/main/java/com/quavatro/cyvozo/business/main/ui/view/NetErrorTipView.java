/*
 * A tip bar built from layout global_no_net_tip, laid out horizontally and centered on a fixed
 * background color, that opens the system settings through DMGT when tapped anywhere on it.
 */
package com.quavatro.cyvozo.business.main.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.quavatro.cyvozo.R;
import com.quavatro.cyvozo.common.widget.CustomBaseViewLinear;
import com.quavatro.cyvozo.mechanism.route.DMGT;

/**
 * 网络错误提示条
 */
public class NetErrorTipView extends CustomBaseViewLinear implements View.OnClickListener {

    public NetErrorTipView(Context context) {
        super(context);
    }

    public NetErrorTipView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NetErrorTipView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void initViews() {
        setOrientation(LinearLayout.HORIZONTAL);
        setGravity(Gravity.CENTER);
        setBackgroundColor(getResources().getColor(R.color.inke_color_73));
        // The whole bar is the click target, with this view as its own listener, so onClick runs
        // for any tap on it.
        setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        DMGT.openSystemSettings(getContext());
    }

    @Override
    public int getLayoutId() {
        return R.layout.global_no_net_tip;
    }
}
