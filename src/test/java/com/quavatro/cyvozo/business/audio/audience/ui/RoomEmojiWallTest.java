/*
 * A seated user's emoji wall is driven end to end against a local server. The test opens a club
 * room with a two-entry expression list, waits until the page takes pops and the emoji button is
 * laid out, and checks that the wall starts hidden. It then opens the wall, taps the second entry
 * and reads the id that went out under c.bq. Finally it hides the wall with a touch and reopens it
 * after the click guard's window has passed.
 */
package com.quavatro.cyvozo.business.audio.audience.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galleza.common.network.domain.LocalApi;
import com.galleza.common.network.domain.ShadowMMKV;
import com.galleza.lovepiggy.RoomSeatsTest;
import com.quavatro.cyvozo.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

import okhttp3.mockwebserver.MockWebServer;

/**
 * A seated user of a club room: the emoji wall is closed on entry, opens from the bottom bar's emoji
 * button, sends the emoji picked (c.bq), closes on a touch above it and opens again.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowMMKV.class, instrumentedPackages = "com.tencent.mmkv")
public class RoomEmojiWallTest {
    /**
     * Each test instance gets its own server, which tearDown stops through LocalApi.
     */
    private final MockWebServer server = new MockWebServer();

    @After
    public void tearDown() throws Exception {
        LocalApi.stop(server);
    }

    @Test
    public void emojiButtonOpensTheWallAndSends() throws Exception {
        Map<String, String> answers = new HashMap<>();
        answers.put("/expression/list", "{\"dm_error\":0,\"data\":[{\"id\":7,\"name\":\"smile\",\"pic\":\"http://p/7.png\"},"
                + "{\"id\":8,\"name\":\"wink\",\"pic\":\"http://p/8.png\"}]}");
        AudioRoomActivity activity = RoomSeatsTest.openClubRoom(server, answers, "room-63", 501, 77); // 501 sits on seat 2
        AudioRoomFragment page = (AudioRoomFragment) activity.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof AudioRoomFragment).findFirst().get();
        View button = activity.findViewById(R.id.oper_container).findViewById(R.id.img_emoji_enter);
        View wall = activity.findViewById(R.id.emoji_wall);
        // The hidden-state check waits for the page to take pops and the button to have a width;
        // the one-second idle then runs pending main-looper work first.
        LocalApi.waitFor(() -> page.isPopEnabled() && button.isShown() && button.getWidth() > 0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.GONE, wall.getVisibility());

        button.performClick();
        // Position 1 is the second list entry, "wink" with id 8 in the /expression/list answer;
        // its holder exists only once the RecyclerView has bound it.
        LocalApi.waitFor(() -> wall.isShown() && find(wall, RecyclerView.class) != null
                && find(wall, RecyclerView.class).findViewHolderForAdapterPosition(1) != null);
        View wink = find(wall, RecyclerView.class).findViewHolderForAdapterPosition(1).itemView;
        assertEquals("wink", ((TextView) wink.findViewById(R.id.tv_name)).getText().toString());
        wink.performClick();
        // lastSent declares a checked exception that the waitFor lambda cannot throw, so it is
        // rethrown as an AssertionError, failing the test.
        LocalApi.waitFor(() -> {
            try {
                return RoomSeatsTest.lastSent("c.bq") != null;
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
        // The tapped "wink" entry carries id 8 in the expression answer, so 8 is what the c.bq
        // frame must hold.
        assertEquals(8, RoomSeatsTest.lastSent("c.bq").getInt("id"));

        long now = SystemClock.uptimeMillis();
        // The coordinates are in the wall's own space, and the test expects GONE at once, with no
        // looper idle after the touch.
        wall.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 5, 0)); // above the panel
        assertEquals(View.GONE, wall.getVisibility());
        Thread.sleep(600); // the click guard drops a second tap within 500 ms of the wall clock
        button.performClick();
        LocalApi.waitFor(wall::isShown);
    }

    /**
     * Depth-first pre-order search that returns the first view of the type, including v itself, or
     * null when the subtree holds none.
     */
    private static <T extends View> T find(View v, Class<T> type) {
        if (type.isInstance(v)) {
            return type.cast(v);
        }
        // A view that is not a ViewGroup ends the loop at once, so a non-matching leaf returns
        // null.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            T found = find(((ViewGroup) v).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
