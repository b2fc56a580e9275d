/*
 * Drives SeatSettingDialog inside a Robolectric activity. Each test sets the app context, builds a
 * sheet, calls updateSeat(1, 3) before showing it, and clicks its views. The listener appends one
 * token per callback to a shared StringBuilder, so the text shows both which callbacks fired and
 * in what order. ShadowDialog.getLatestDialog picks up the confirmation that the sheet opens, and
 * the main looper is idled after each click so posted work runs before the checks.
 */
package com.quavatro.cyvozo.business.audio.club.seatSetting.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.os.Looper;
import android.widget.TextView;

import com.galleza.common.network.domain.LocalApi;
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
import org.robolectric.shadows.ShadowDialog;

/**
 * Seat settings sheet: hold-mic reports to the listener and closes; the seat set button asks for
 * confirmation and only the confirm button reports it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SeatSettingTest {

    @After
    public void tearDown() {
        // The app's preference stores keep the context they were first built with; drop them so
        // later tests build theirs on their own app.
        ReflectionHelpers.setStaticField(com.galleza.lovepiggy.SharedPrefsStore.class, "instance", null);
        ReflectionHelpers.setStaticField(com.galleza.lovepiggy.AutoApplyPreferences.class, "instanceRef", null);
        ReflectionHelpers.setStaticField(ApplicationContextHolder.class, "sContext", null);
    }

    @Test
    public void holdAndConfirmedSeatSetReachListener() {
        ApplicationContextHolder.setApplication(RuntimeEnvironment.getApplication());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final StringBuilder heard = new StringBuilder();
        SeatSettingDialog.SeatSettingListener listener = new SeatSettingDialog.SeatSettingListener() {
            @Override
            public void onUpMic() {
                heard.append("up;");
            }

            @Override
            public void onHoldMic() {
                heard.append("hold;");
            }

            @Override
            public void onSeatSetConfirmed() {
                heard.append("set;");
            }
        };

        // Hold-mic closes this sheet, so the seat set step below uses a fresh one set up the same
        // way.
        SeatSettingDialog sheet = new SeatSettingDialog(activity);
        sheet.updateSeat(1, 3);
        sheet.setSeatSettingListener(listener);
        sheet.show();
        sheet.findViewById(R.id.txt_hold_mic).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("hold;", heard.toString());

        SeatSettingDialog second = new SeatSettingDialog(activity);
        second.updateSeat(1, 3);
        second.setSeatSettingListener(listener);
        second.show();
        // This click alone must not reach the listener, so the text stays at hold; until the
        // confirmation is answered.
        second.findViewById(R.id.txt_seat_set).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("hold;", heard.toString());
        // The most recently created dialog is the confirmation that the seat set button opened.
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertNotNull(confirm);
        assertTrue(confirm.isShowing());
        confirm.findViewById(R.id.btn_dialog_right).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("hold;set;", heard.toString());
        // Confirming also dismisses the confirmation.
        assertFalse(confirm.isShowing());
    }

    /** The confirmation asks about the action the seat set button offered: cancelling free taking. */
    @Test
    public void confirmAsksAboutTheOfferedAction() {
        ApplicationContextHolder.setApplication(RuntimeEnvironment.getApplication());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SeatSettingDialog sheet = new SeatSettingDialog(activity);
        // With these seat values the button's label comes from the seat_setting_cancel_self_up_mic
        // string.
        sheet.updateSeat(1, 3);
        sheet.show();
        shadowOf(Looper.getMainLooper()).idle();
        TextView button = sheet.findViewById(R.id.txt_seat_set);
        assertEquals(activity.getString(R.string.seat_setting_cancel_self_up_mic), button.getText().toString());

        // The confirmation must show the matching _tip string somewhere in its window's decor
        // view.
        LocalApi.tap(button);
        shadowOf(Looper.getMainLooper()).idle();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(LocalApi.shows(confirm.getWindow().getDecorView(),
                activity.getString(R.string.seat_setting_cancel_self_up_mic_tip)));
    }
}
