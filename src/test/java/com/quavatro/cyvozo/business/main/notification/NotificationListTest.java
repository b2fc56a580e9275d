/*
 * Checks the interaction notification list against a row written straight into the feednotify
 * table. The test inserts a like notification with 3 total and 1 read and adds the list fragment
 * to a bare activity. It waits for the summary text, taps the first row, and checks both the
 * report sent to the local server and the row's stored read_count. tearDown stops the server,
 * closes the database, clears the DbManager and DbHelper singletons, and logs out.
 */
package com.quavatro.cyvozo.business.main.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Application;
import android.content.ContentValues;
import android.database.Cursor;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.galleza.common.network.domain.LocalApi;
import com.galleza.common.network.domain.ShadowMMKV;
import com.galleza.lovepiggy.DbManager;
import com.galleza.lovepiggy.LoginManager;
import com.quavatro.cyvozo.R;
import com.quavatro.cyvozo.common.db.DbHelper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.util.Collections;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.MockWebServer;

/** The interaction notification list shows the stored notifications; a tap marks the row read and reports it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, shadows = ShadowMMKV.class, instrumentedPackages = "com.tencent.mmkv")
public class NotificationListTest {
    private final MockWebServer server = new MockWebServer();

    @After
    public void tearDown() throws Exception {
        LocalApi.stop(server);
        DbManager.getInstance().close();
        ReflectionHelpers.setStaticField(DbManager.class, "instance", null);
        ReflectionHelpers.setStaticField(DbHelper.class, "instance", null);
        LoginManager.getInstance().logout();
    }

    @Test
    public void tapMarksTheNotificationRead() throws Exception {
        // No canned answers are needed because the report request is only recorded. The 5101
        // passed here also appears as the uid in the expected report.
        LocalApi.start(server, Collections.<String, String>emptyMap(), 5101);
        ContentValues row = new ContentValues();
        row.put("id", "77like");
        row.put("feed_id", 77L);
        row.put("notify_type", "like");
        row.put("total_count", 3);
        // read_count starts below total_count, so the row counts as unread until the tap.
        row.put("read_count", 1);
        row.put("last_user_nick", "amy");
        row.put("update_time", System.currentTimeMillis());
        DbManager.getInstance().database.insert("feednotify", null, row);

        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        NotificationListFragment fragment = new NotificationListFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        // The expected text carries the count 3 taken from total_count.
        LocalApi.waitFor(() -> LocalApi.shows(fragment.getView(), "等3人赞了你"));
        RecyclerView list = fragment.getView().findViewById(R.id.recycleView);
        list.getChildAt(0).performClick();

        LocalApi.waitFor(() -> LocalApi.asked("/feed/notify/report") != null);
        String report = LocalApi.asked("/feed/notify/report");
        assertNotNull(report);
        // Takes the second space-separated token of the recorded request and reads its data
        // parameter through HttpUrl, which returns the value decoded.
        String data = HttpUrl.get("http://h/?" + report.split(" ")[1]).queryParameter("data");
        // The whole recorded request is used as the failure message. read_count 3 in the report
        // equals the total, so the tap marks all three as read.
        assertEquals(report, "[{\"uid\":5101,\"type\":\"like\",\"feed_id\":77,\"read_count\":3}]", data);
        Cursor cursor = DbManager.getInstance().database.rawQuery("select read_count from feednotify where id=?", new String[]{"77like"});
        cursor.moveToFirst();
        // The stored row changes too: read_count moves from 1 to 3.
        assertEquals(3, cursor.getInt(0));
        cursor.close();
    }
}
