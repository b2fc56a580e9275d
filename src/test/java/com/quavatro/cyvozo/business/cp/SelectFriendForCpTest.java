/*
 * Opens the CP friend picker through the invitefriend router jump from the main activity and
 * checks what a friend's invite does. openPicker serves a pattern/list answer with pattern_value
 * 10 and the given friends. It dispatches the jump, builds the picker from the started intent and
 * waits until every given name shows. A friend with value 20 leads to EditCpNameActivity with
 * key_from 1. A friend with value 5 starts nothing and shows the two-button dialog.
 */
package com.quavatro.cyvozo.business.cp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galleza.common.network.domain.LocalApi;
import com.galleza.common.network.domain.ShadowMMKV;
import com.galleza.lovepiggy.RouterComponent;
import com.quavatro.cyvozo.R;
import com.quavatro.cyvozo.base.ui.dialog.InkeDialogTwoButton;
import com.quavatro.cyvozo.business.main.ui.MainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.Collections;

import okhttp3.mockwebserver.MockWebServer;

/** The invitefriend jump opens the CP friend picker with the friends App/api/pattern/list gives; a friend's invite opens the CP name page, or the two-button dialog below the closeness threshold. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowMMKV.class, instrumentedPackages = "com.tencent.mmkv")
public class SelectFriendForCpTest {
    private final MockWebServer server = new MockWebServer();

    @After
    public void tearDown() throws Exception {
        LocalApi.stop(server);
    }

    @Test
    public void pickerShowsFriendsAndInviteTaps() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SelectFriendForCpActivity page = openPicker("{\"id\":61,\"name\":\"luna\",\"value\":20},{\"id\":62,\"name\":\"sol\",\"value\":30}", "luna", "sol");

        RecyclerView list = page.findViewById(R.id.recyclerView);
        // Child 0 is luna, whose value 20 is above the pattern_value 10.
        TextView invite = list.getChildAt(0).findViewById(R.id.tv_invite);
        assertEquals(page.getString(R.string.cp_invite), invite.getText().toString());
        tap(page, invite);
        // The invite starts the name page, so its intent is read from the application shadow
        // rather than from a shown activity.
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(EditCpNameActivity.class.getName(), next.getComponent().getClassName());
        // key_from must come through as 1; the 0 default would mean the extra is missing.
        assertEquals(1, next.getIntExtra("key_from", 0));
    }

    /** A friend below the closeness threshold (10) gets the two-button dialog with its words instead of the name page. */
    @Test
    public void inviteBelowThresholdShowsTwoButtonDialog() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SelectFriendForCpActivity page = openPicker("{\"id\":63,\"name\":\"mira\",\"value\":5}", "mira");

        RecyclerView list = page.findViewById(R.id.recyclerView);
        tap(page, list.getChildAt(0).findViewById(R.id.tv_invite));
        // openPicker cleared earlier starts and consumed the picker's own intent, so null here
        // means the invite started nothing.
        assertNull(shadowOf(app).getNextStartedActivity());
        // A plain dialog from elsewhere in the app has been seen to show after it; the invite answer is the two-button one.
        InkeDialogTwoButton dialog = (InkeDialogTwoButton) ShadowDialog.getShownDialogs().stream()
                .filter(d -> d instanceof InkeDialogTwoButton).reduce((a, b) -> b).orElse(null);
        assertTrue(dialog.isShowing());
        View window = dialog.getWindow().getDecorView();
        // The message is tips_company_value_is_not_enough formatted with 10, the pattern_value
        // from the answer.
        assertTrue(LocalApi.shows(window, page.getString(R.string.tips_company_value_is_not_enough, 10)));
        Button cancel = dialog.findViewById(R.id.btn_cancel), confirm = dialog.findViewById(R.id.btn_confirm);
        assertEquals(page.getString(R.string.global_cancel), cancel.getText().toString());
        assertEquals(page.getString(R.string.to_company_room), confirm.getText().toString());
        // A zero width would mean the buttons exist but were never laid out.
        assertTrue(cancel.getWidth() > 0 && confirm.getWidth() > 0);
    }

    private SelectFriendForCpActivity openPicker(String friends, String... names) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        MainActivity main = LocalApi.startMain(server, Collections.singletonMap("/pattern/list", "{\"dm_error\":0,\"pattern_value\":10,\"start\":2,\"friends\":["
                + friends + "]}"), 4307);
        // Clears earlier starts so the next intent read is the one the jump starts.
        shadowOf(app).clearNextStartedActivities();
        RouterComponent.dispatchJump(main, "invitefriend", "cyvozo://open?pname=invitefriend");
        SelectFriendForCpActivity page = Robolectric.buildActivity(SelectFriendForCpActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        View window = page.getWindow().getDecorView();
        // Waits until every passed name is shown, so callers can take rows by index right away.
        LocalApi.waitFor(() -> Arrays.stream(names).allMatch(name -> LocalApi.shows(window, name)));
        return page;
    }

    private static void tap(SelectFriendForCpActivity page, View view) {
        // A view with no size was never laid out, so the tap would not match what a user could
        // touch.
        assertTrue(view.getWidth() > 0 && view.getHeight() > 0);
        LocalApi.tap(view);
    }
}
