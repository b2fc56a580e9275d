/*
 * Hosts a single GreetSettingFragment, placed into the layout's container as soon as the activity
 * is created, and passes key-down events on to it.
 */
package com.quavatro.cyvozo.business.imchat.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import androidx.fragment.app.FragmentTransaction;

import com.galleza.lovepiggy.ActivityConfig;
import com.quavatro.cyvozo.R;
import com.quavatro.cyvozo.business.imchat.fragment.GreetSettingFragment;
import com.quavatro.cyvozo.common.widget.base.CyvoZoBaseActivity;

@ActivityConfig(immersive = true, lightStatusBar = true, fitsSystemWindows = true)
public class GreetSettingActivity extends CyvoZoBaseActivity implements View.OnClickListener {
	GreetSettingFragment fragment;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_greet_setting);
		addFragment();
	}

	private void addFragment() {
		fragment = new GreetSettingFragment();
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		ft.replace(com.cyvozo.gift.R.id.container, fragment);
		// The transaction goes on the back stack with no name, so a back press pops the fragment
		// before it finishes the activity.
		ft.addToBackStack(null);
		ft.commit();
	}

	@Override
	public void onClick(View v) {
	}

	@Override
	public boolean onKeyDown(int keyCode, final KeyEvent event) {
		// instanceof is also false when the field is null, so key events arriving before
		// addFragment are ignored.
		if (fragment instanceof GreetSettingFragment) {
			fragment.onKeyDown(keyCode, event);
		}
		// Returning false reports the key as unhandled, whatever the fragment did with it.
		return false;
	}


}
