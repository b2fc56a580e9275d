/*
 * Checks that EditCpNameActivity's view model finishes the activity instance currently shown. This
 * holds both after the activity is recreated, as on rotation, and when finishActivity is called
 * directly with a result. The open helper starts LocalApi with no canned answers for the given
 * uid. It then launches the page with a CpUserInfo extra whose partner uid is one above it.
 */
package com.quavatro.cyvozo.business.cp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.galleza.common.network.domain.LocalApi;
import com.galleza.common.network.domain.ShadowMMKV;
import com.quavatro.cyvozo.R;
import com.quavatro.cyvozo.business.user.account.model.entity.CpUserInfo;
import com.quavatro.cyvozo.business.user.entity.SimpleUserInfo;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.Collections;

import okhttp3.mockwebserver.MockWebServer;

/** The CP name page: its view model closes the page the user sees, with the result it names. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowMMKV.class, instrumentedPackages = "com.tencent.mmkv")
public class EditCpNameFinishTest {
    private final MockWebServer server = new MockWebServer();

    @After
    public void tearDown() throws Exception {
        LocalApi.stop(server);
    }

    /** The device turns while the page is open; a rename the server accepts then closes the page now shown. */
    @Test
    public void renameAfterTurnClosesShownPage() throws Exception {
        ActivityController<EditCpNameActivity> controller = open(4371);
        // recreate() replaces the activity as a configuration change would. controller.get()
        // afterwards returns the new instance, which is the one the rename must close.
        controller.recreate();
        EditCpNameActivity page = controller.get();
        ((EditText) page.findViewById(R.id.cpNameEdit)).setText("moon");
        LocalApi.tap(page.findViewById(R.id.tvBarSubmit));
        // Both conditions are needed. The invite_nick request proves the rename went out, and
        // isFinishing on the new instance proves the shown page, not the discarded one, was
        // closed.
        LocalApi.waitFor(() -> LocalApi.asked("/pattern/invite_nick") != null && page.isFinishing());
    }

    /** A view model that finishes the page with OK hands OK to the caller. */
    @Test
    public void finishWithOkGivesOk() throws Exception {
        EditCpNameActivity page = open(4373).get();
        // Called directly, with no request involved, so only the result handoff is tested.
        page.viewModel.finishActivity(Activity.RESULT_OK);
        assertTrue(page.isFinishing());
        // The shadow records the code passed to setResult; RESULT_OK must reach it, not just the
        // finish.
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
    }

    private ActivityController<EditCpNameActivity> open(int uid) throws Exception {
        // No answers are mapped, so any request the page makes gets LocalApi's default reply.
        LocalApi.start(server, Collections.emptyMap(), uid);
        CpUserInfo info = new CpUserInfo();
        info.user = new SimpleUserInfo();
        // The partner is uid + 1 so it differs from the uid given to LocalApi, e.g. 4372 for 4371.
        info.user.uid = uid + 1;
        info.user.nick = "sun";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EditCpNameActivity.class)
                .putExtra("key_cp_user_info", info);
        return Robolectric.buildActivity(EditCpNameActivity.class, intent).setup();
    }
}
