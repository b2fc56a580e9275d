package com.quavatro.cyvozo.business.cp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galleza.common.network.domain.LocalApi;
import com.galleza.common.network.domain.ShadowMMKV;
import com.galleza.lovepiggy.RouterComponent;
import com.quavatro.cyvozo.R;
import com.quavatro.cyvozo.business.main.ui.MainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Collections;

import okhttp3.mockwebserver.MockWebServer;

/** The invitefriend jump opens the CP friend picker with the friends App/api/pattern/list gives; a friend's invite opens the CP name page. */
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
        MainActivity main = LocalApi.startMain(server, Collections.singletonMap("/pattern/list", "{\"dm_error\":0,\"pattern_value\":10,\"start\":2,\"friends\":["
                + "{\"id\":61,\"name\":\"luna\",\"value\":20},{\"id\":62,\"name\":\"sol\",\"value\":30}]}"), 4307);
        shadowOf(app).clearNextStartedActivities();
        RouterComponent.dispatchJump(main, "invitefriend", "cyvozo://open?pname=invitefriend");
        SelectFriendForCpActivity page = Robolectric.buildActivity(SelectFriendForCpActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        View window = page.getWindow().getDecorView();
        LocalApi.waitFor(() -> LocalApi.shows(window, "luna") && LocalApi.shows(window, "sol"));

        RecyclerView list = page.findViewById(R.id.recyclerView);
        TextView invite = list.getChildAt(0).findViewById(R.id.tv_invite);
        assertEquals(page.getString(R.string.cp_invite), invite.getText().toString());
        int[] at = new int[2];
        invite.getLocationInWindow(at);
        float x = at[0] + invite.getWidth() / 2f, y = at[1] + invite.getHeight() / 2f;
        assertTrue(invite.getWidth() > 0 && invite.getHeight() > 0);
        long t = SystemClock.uptimeMillis();
        window.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        window.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(EditCpNameActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(1, next.getIntExtra("key_from", 0));
    }
}
