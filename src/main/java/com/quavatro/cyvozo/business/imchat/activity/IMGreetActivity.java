/*
 * Shows a greeting list screen. initView copies the pv_enter and pv_sub intent extras into a
 * ViewParam and hands it to its own showView, which builds the view, adds it to fill the
 * container, attaches the back button to onClick and tells the view it is shown. The back button
 * finishes the activity.
 */
package com.quavatro.cyvozo.business.imchat.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.galleza.lovepiggy.ImmersiveOptions;
import com.galleza.lovepiggy.ViewFactory;
import com.quavatro.cyvozo.R;
import com.quavatro.cyvozo.business.imchat.view.IMGreetListView;
import com.quavatro.cyvozo.common.widget.ViewParam;
import com.quavatro.cyvozo.common.widget.base.CyvoZoBaseView;
import com.quavatro.cyvozo.common.widget.base.OnePageSwipebackActivity;

@ImmersiveOptions(fitsSystemWindows = true, darkStatusBar = true, translucentStatusBar = true)
public class IMGreetActivity extends OnePageSwipebackActivity implements View.OnClickListener {
    private static final String TAG = IMGreetActivity.class.getSimpleName();

    @Override
    public void initView() {
        ViewParam viewParam = new ViewParam();
        Intent intent = getIntent();
        if (intent != null) {
            Bundle bundle = new Bundle();
            bundle.putString("pv_enter", intent.getStringExtra("pv_enter"));
            bundle.putString("pv_sub", intent.getStringExtra("pv_sub"));
            viewParam.extras = bundle;
        }
        showView(IMGreetListView.class, viewParam);
    }

    @Override
    public void showView(Class<?> cls, ViewParam viewParam) {
        if (cls == null) {
            return;
        }
        // currentView is replaced even when creation yields null; in that case nothing is added.
        CyvoZoBaseView newView = ViewFactory.createView(this, cls, viewParam);
        this.currentView = newView;
        if (newView == null) {
            return;
        }
        getContainerView().addView(newView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // The created view's layout has to contain a view with the back id for the listener to be
        // attached.
        View back = newView.findViewById(R.id.back);
        back.setOnClickListener(this);
        newView.onPageShow();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.back) {
            finish();
        }
    }
}
