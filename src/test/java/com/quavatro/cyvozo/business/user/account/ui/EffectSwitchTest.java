/*
 * Drives the gift toggle on UserDiscoveryActivity under Robolectric. After one click, the toggle's
 * checked state and EffectSettings' disabled flag must both flip. setUp hands the Robolectric
 * application to ApplicationContextHolder before each test builds the activity. tearDown clears
 * the static singletons by reflection.
 */
package com.quavatro.cyvozo.business.user.account.ui;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.widget.ToggleButton;

import com.galleza.lovepiggy.EffectSettings;
import com.galleza.lovepiggy.ApplicationContextHolder;
import com.galleza.lovepiggy.SharedPrefsStore;
import com.quavatro.cyvozo.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

/** Turning the effect switch off on the discovery settings page turns dynamic effects off. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class EffectSwitchTest {

    @Before
    public void setUp() {
        // Runs before each test, so the context holder has this test's application before the
        // activity is built.
        ApplicationContextHolder.setApplication(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        // The preference store and the app context holder keep the context they were first given;
        // later tests get a new application.
        ReflectionHelpers.setStaticField(SharedPrefsStore.class, "instance", null);
        ReflectionHelpers.setStaticField(ApplicationContextHolder.class, "sContext", null);
    }

    @Test
    public void switchOffDisablesEffects() {
        UserDiscoveryActivity activity = Robolectric.buildActivity(UserDiscoveryActivity.class).setup().get();
        ToggleButton giftSwitch = (ToggleButton) activity.findViewById(R.id.togglebtn_gift_switch);

        // The starting state is switch on and effects enabled, so the single click below is what
        // changes both.
        assertTrue(giftSwitch.isChecked());
        assertFalse(EffectSettings.getInstance().isEffectDisabled());

        // One click flips the toggle, and the asserts that follow run without idling the looper,
        // so the setting is written within the click itself.
        giftSwitch.performClick();

        assertFalse(giftSwitch.isChecked());
        assertTrue(EffectSettings.getInstance().isEffectDisabled());
    }
}
