package com.quavatro.cyvozo.business.user.account.ui;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.widget.ToggleButton;

import com.galleza.lovepiggy.EffectSettings;
import com.galleza.lovepiggy.onClick;
import com.quavatro.cyvozo.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Turning the effect switch off on the discovery settings page turns dynamic effects off. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class EffectSwitchTest {

    @Before
    public void setUp() {
        onClick.INotificationSideChannel(RuntimeEnvironment.getApplication());
    }

    @Test
    public void switchOffDisablesEffects() {
        UserDiscoveryActivity activity = Robolectric.buildActivity(UserDiscoveryActivity.class).setup().get();
        ToggleButton giftSwitch = (ToggleButton) activity.findViewById(R.id.togglebtn_gift_switch);

        assertTrue(giftSwitch.isChecked());
        assertFalse(EffectSettings.getInstance().isEffectDisabled());

        giftSwitch.performClick();

        assertFalse(giftSwitch.isChecked());
        assertTrue(EffectSettings.getInstance().isEffectDisabled());
    }
}
