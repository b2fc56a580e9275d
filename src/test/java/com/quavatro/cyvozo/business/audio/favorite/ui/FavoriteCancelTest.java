/*
 * Opens MyFavoriteActivity against a local API whose get_my_collects answer lists three rooms, r1
 * to r3, named a, b and c. The test then cancels a and b through each row's long-press
 * confirmation. Every step waits by polling: await advances the main looper clock, row finds a
 * laid-out child by its shown name, and cancel ties the two together. cancel counts the items
 * before the long press and waits for that count to drop. At the end only r3 should be left in the
 * adapter's data.
 */
package com.quavatro.cyvozo.business.audio.favorite.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galleza.common.network.domain.LocalApi;
import com.galleza.lovepiggy.ListItem;
import com.galleza.common.network.domain.ShadowMMKV;
import com.quavatro.cyvozo.R;
import com.quavatro.cyvozo.business.main.home.ui.adapter.HomeHeadAndFootBaseAdapter;
import com.quavatro.cyvozo.business.user.account.ui.MyFavoriteActivity;
import com.quavatro.cyvozo.common.plugin.model.LiveModel;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import okhttp3.mockwebserver.MockWebServer;

/** Cancelling two favourites in a row takes out the two rooms asked for, each by its own row. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class, shadows = ShadowMMKV.class, instrumentedPackages = "com.tencent.mmkv")
public class FavoriteCancelTest {
    private final MockWebServer server = new MockWebServer();

    @After
    public void tearDown() throws Exception {
        LocalApi.stop(server);
    }

    @Test
    public void twoCancelsRemoveTheTwoRoomsAsked() throws Exception {
        LocalApi.start(server, Collections.singletonMap("/get_my_collects", "{\"dm_error\":0,\"error_msg\":\"\",\"live\":["
                + "{\"id\":\"r1\",\"name\":\"a\",\"creator\":{\"id\":1}},{\"id\":\"r2\",\"name\":\"b\",\"creator\":{\"id\":2}},"
                + "{\"id\":\"r3\",\"name\":\"c\",\"creator\":{\"id\":3}}]}"), 8);
        MyFavoriteActivity activity = Robolectric.buildActivity(MyFavoriteActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.recycleview);
        // Row b being laid out shows that the list has loaded and bound its rows.
        await(() -> row(list, "b") != null);

        // Rows are looked up by name, not position, so after a is gone the second cancel still
        // hits b even though b has moved up.
        cancel(list, "a");
        cancel(list, "b");

        List<?> rows = ((HomeHeadAndFootBaseAdapter) list.getAdapter()).getData();
        assertEquals(1, rows.size());
        // Each data item is a ListItem wrapping a LiveModel, and the one left must be room r3.
        assertEquals("r3", ((LiveModel) ((ListItem) rows.get(0)).getData()).id);
    }

    private static void cancel(RecyclerView list, String name) throws Exception {
        // Counted before the long press so the last await can tell when the confirmed removal has
        // happened.
        int before = list.getAdapter().getItemCount();
        row(list, name).performLongClick();
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        // The confirm button's id comes from the base UI module's resources, not the app's.
        ShadowDialog.getLatestDialog().findViewById(com.quavatro.cyvozo.base.ui.R.id.btn_confirm).performClick();
        await(() -> list.getAdapter().getItemCount() < before);
    }

    /** Waits for the server's answer, letting the main looper's clock run so the list lays its rows out. */
    private static void await(BooleanSupplier done) throws InterruptedException {
        // At most 250 rounds of a 20 ms sleep plus 20 ms of looper time, about 5 seconds. The
        // closing assert fails the test if the condition never held.
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        assertTrue(done.getAsBoolean());
    }

    private static View row(RecyclerView list, String name) {
        // Only children that are currently laid out are searched, so a row that is not bound or is
        // off screen gives null.
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView nameView = list.getChildAt(i).findViewById(R.id.favorite_name);
            if (nameView != null && name.contentEquals(nameView.getText())) {
                return list.getChildAt(i);
            }
        }
        return null;
    }
}
