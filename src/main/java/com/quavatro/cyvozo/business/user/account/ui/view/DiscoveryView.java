/*
 * Settings page with two toggles: one writes through to GiftSwitchSettings, the other flips the
 * static dokitEnabled flag. The layout is inflated and listeners are wired in onPageHide, and both
 * toggles share onCheckedChanged, which dispatches on the button id.
 */
package com.quavatro.cyvozo.business.user.account.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CompoundButton;
import android.widget.ToggleButton;

import com.galleza.lovepiggy.GiftSwitchSettings;
import com.galleza.lovepiggy.ResourceUtils;
import com.quavatro.cyvozo.R;
import com.quavatro.cyvozo.common.widget.base.CyvoZoBaseActivity;
import com.quavatro.cyvozo.common.widget.base.CyvoZoBaseView;
import com.quavatro.cyvozo.common.widget.view.GlobalTitleBar;

public class DiscoveryView extends CyvoZoBaseView implements CompoundButton.OnCheckedChangeListener {

  private GlobalTitleBar titleBar;

  public DiscoveryView(Context context) {
    super(context);
  }

  public DiscoveryView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  /**
   * Static, so the toggle state is shared by every instance and kept only in memory; it starts as
   * true in each new process.
   */
  static boolean dokitEnabled = true;


  /**
   * Builds the whole page here. Each toggle's checked state is set before its listener is
   * attached, so the initial setChecked does not reach onCheckedChanged.
   */
  @Override
  public void onPageHide() {
    setContentView(R.layout.user_discovery);
    titleBar = (GlobalTitleBar) findViewById(R.id.titlebar);
    titleBar.setTitle(ResourceUtils.getString(R.string.settings_title));
    titleBar.setStyle(0);
    titleBar.setOnClick(new GlobalTitleBar.OnBackClickListener() {
      @Override
      public void onBackClick() {
        finishActivity();
      }
    });

    ToggleButton giftBtn = (ToggleButton) findViewById(R.id.togglebtn_gift_switch);
    giftBtn.setChecked(GiftSwitchSettings.isEnabled());
    giftBtn.setOnCheckedChangeListener(this);

    ToggleButton dokitBtn = (ToggleButton) findViewById(R.id.togglebtn_dokit_switch);
    dokitBtn.setChecked(dokitEnabled);
    dokitBtn.setOnCheckedChangeListener(this);
  }

  /**
   * Requires the host context to be an CyvoZoBaseActivity, or the cast throws.
   */
  private void finishActivity() {
    ((CyvoZoBaseActivity) getContext()).finish();
  }

  @Override
  public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
    // Buttons with any other id are ignored.
    switch (buttonView.getId()) {
      case R.id.togglebtn_gift_switch:
        GiftSwitchSettings.setEnabled(isChecked);
        break;
      case R.id.togglebtn_dokit_switch:
        dokitEnabled = isChecked;
        break;
    }
  }
}
