package com.quavatro.cyvozo.business.audio.audience.ui.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;

import com.galleza.lovepiggy.ApplicationContextHolder;
import com.quavatro.cyvozo.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

/**
 * Sound console: picking another voice effect enables confirm; confirming reports the effect and
 * keeps it, so the next console opens with it as the current one.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SoundConsoleTest {

    @After
    public void tearDown() {
        // The app's preference stores keep the context they were first built with; drop them so
        // later tests build theirs on their own app.
        ReflectionHelpers.setStaticField(com.galleza.lovepiggy.SharedPrefsStore.class, "instance", null);
        ReflectionHelpers.setStaticField(com.galleza.lovepiggy.AutoApplyPreferences.class, "instanceRef", null);
        ReflectionHelpers.setStaticField(ApplicationContextHolder.class, "sContext", null);
    }

    @Test
    public void confirmedEffectIsReportedAndKept() {
        ApplicationContextHolder.setApplication(RuntimeEnvironment.getApplication());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final int[] confirmed = {-1};
        AudioSoundConsoleView console = new AudioSoundConsoleView(activity);
        console.setOnItemClickListener(new AudioSoundConsoleView.OnItemClickListener() {
            @Override
            public void onContainerClick() {
            }

            @Override
            public void onConfirm(int selectedIndex) {
                confirmed[0] = selectedIndex;
            }
        });
        assertFalse(console.confirmButton.isEnabled());
        console.findViewById(R.id.rl_container3).performClick();
        assertTrue(console.confirmButton.isEnabled());
        console.confirmButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, confirmed[0]);

        AudioSoundConsoleView reopened = new AudioSoundConsoleView(activity);
        assertEquals(2, AudioSoundConsoleView.currentIndex);
        assertFalse(reopened.confirmButton.isEnabled());
    }
}
