/*
 * Opens the chat contacts screen by building an IMChatListView through ViewFactory and passing the
 * pv_enter and pv_sub intent extras in a ViewParam. showView makes that view current, shows its
 * title bar with a fixed title, adds it to the container at full size, wires its back button to
 * finish the activity, and then calls onPageShow. On destruction the activity is handed to
 * DMGT.checkRestart after the superclass teardown.
 */
package com.quavatro.cyvozo.business.imchat.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.galleza.lovepiggy.ActivityConfig;
import com.galleza.lovepiggy.ViewFactory;
import com.quavatro.cyvozo.R;
import com.quavatro.cyvozo.business.imchat.view.IMChatListView;
import com.quavatro.cyvozo.common.widget.ViewParam;
import com.quavatro.cyvozo.common.widget.base.CyvoZoBaseView;
import com.quavatro.cyvozo.common.widget.base.OnePageSwipebackActivity;
import com.quavatro.cyvozo.common.widget.view.GlobalTitleBar;
import com.quavatro.cyvozo.mechanism.route.DMGT;

@ActivityConfig(immersive = true, lightStatusBar = true, fitsSystemWindows = true)
public class IMChatContactsActivity extends OnePageSwipebackActivity implements View.OnClickListener {

	private static final String TAG = IMChatContactsActivity.class.getSimpleName();

	@Override
	public void initView() {
		ViewParam param = new ViewParam();
		Intent intent = getIntent();
		// Without an intent the param carries no extras, and a missing extra is stored as null.
		if (intent != null) {
			Bundle extras = new Bundle();
			extras.putString("pv_enter", intent.getStringExtra("pv_enter"));
			extras.putString("pv_sub", intent.getStringExtra("pv_sub"));
			param.extras = extras;
		}
		showView(IMChatListView.class, param);
	}


	@Override
	public void showView(Class<?> viewClazz, ViewParam viewParam) {
		if (viewClazz == null) {
			return;
		}

		// A null result from ViewFactory is still stored in currentView before the early return,
		// which replaces any earlier view reference.
		CyvoZoBaseView view = ViewFactory.createView(this, viewClazz, viewParam);
		this.currentView = view;
		if (this.currentView == null) {
			return;
		}

		// The created view's layout must contain both R.id.titlebar and R.id.back, because both
		// lookups are used without null checks.
		GlobalTitleBar titleBar = (GlobalTitleBar) this.currentView.findViewById(R.id.titlebar);
		titleBar.setVisibility(View.VISIBLE);
		titleBar.setTitle("消息");

		getContainerView().addView(this.currentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

		View back = this.currentView.findViewById(R.id.back);
		back.setOnClickListener(this);
		// onPageShow runs last, after the view has been attached to the container.
		this.currentView.onPageShow();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		DMGT.checkRestart(this);
	}

	@Override
	public void onClick(View v) {
		int i = v.getId();
		if (i == R.id.back) {
			this.finish();
		}

	}

}
