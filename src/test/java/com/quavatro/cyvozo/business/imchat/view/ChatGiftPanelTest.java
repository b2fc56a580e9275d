package com.quavatro.cyvozo.business.imchat.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cyvozo.gift.giftwall.slider.gift.page.GiftTileTapTest;
import com.galleza.common.network.domain.LocalApi;
import com.galleza.common.network.domain.ShadowMMKV;
import com.galleza.lovepiggy.PreferenceStores;
import com.quavatro.cyvozo.R;
import com.quavatro.cyvozo.business.imchat.activity.ChatRoomSendTextTest;
import com.quavatro.cyvozo.business.imchat.activity.IMChatRoomActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

import okhttp3.mockwebserver.MockWebServer;

/** In a private chat the gift button opens the gift panel, which shows the gifts as tiles and the balance the server answered. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, shadows = ShadowMMKV.class, instrumentedPackages = "com.tencent.mmkv")
public class ChatGiftPanelTest {
    private final MockWebServer server = new MockWebServer();

    @After
    public void tearDown() throws Exception {
        LocalApi.stop(server);
    }

    /** Opens a private chat and taps its gift button by finger; the gift panel. */
    private View openPanel() throws Exception {
        Map<String, String> answers = new HashMap<>();
        answers.put("/base_giftwall/gift_wall", "{\"dm_error\":0,\"gifts\":[{\"id\":1,\"name\":\"rose\",\"gold\":1,\"gold_type\":1},{\"id\":2,\"name\":\"car\",\"gold\":520,\"gold_type\":1}]}");
        answers.put("/statistic/info", "{\"dm_error\":0,\"account\":{\"gold\":88}}");
        answers.put("/api/bubble/bag", "{\"dm_error\":0,\"item_list\":[{\"gift\":{\"id\":3,\"name\":\"bear\",\"gold\":10},\"count\":2},{\"gift\":{\"id\":4,\"name\":\"ring\",\"gold\":99},\"count\":5}]}");
        LocalApi.start(server, answers, 8);
        // The app keeps its first context, and so its preferences, from test to test: the gift last sent in an earlier
        // test (GiftTileTapTest's car) would start chosen, and a finger on it would unchoose it.
        PreferenceStores.intStore("default_select_gift_id", 0).remove();
        IMChatRoomActivity page = ChatRoomSendTextTest.openChat(61);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); // the panel builds its wall on a later message

        LocalApi.tap(page.findViewById(R.id.giftButton));
        return page.findViewById(R.id.gift_view);
    }

    @Test
    public void panelShowsTilesAndBalance() throws Exception {
        View panel = openPanel();
        RecyclerView[] tiles = new RecyclerView[1];
        LocalApi.waitFor(() -> LocalApi.shows(panel, "88") && (tiles[0] = GiftTileTapTest.findTiles(panel)) != null);
        View car = tiles[0].findViewHolderForAdapterPosition(1).itemView;
        assertTrue(car.getWidth() > 0 && car.getHeight() > 0);
        assertEquals("car", ((TextView) car.findViewById(R.id.txt_gift_name)).getText().toString());
        assertEquals("88", ((TextView) panel.findViewById(R.id.txt_account_balance)).getText().toString());
    }

    /** The package tab shows the bag's gifts as tiles of a real size. */
    @Test
    public void packageTabShowsBagTiles() throws Exception {
        View panel = openPanel();
        LocalApi.waitFor(() -> LocalApi.shows(panel, "88"));
        panel.findViewById(R.id.packers_present_llyt).performClick();
        View[] ring = new View[1];
        LocalApi.waitFor(() -> LocalApi.shows(panel, "ring") && (ring[0] = tileOf(panel, "ring")) != null);
        assertTrue(ring[0].isShown() && ring[0].getWidth() > 0 && ring[0].getHeight() > 0);
    }

    /** Back from the package tab, the gift tab's title is the highlighted one again. */
    @Test
    public void giftTabTitleIsHighlightedAgain() throws Exception {
        View panel = openPanel();
        LocalApi.waitFor(() -> LocalApi.shows(panel, "88"));
        panel.findViewById(R.id.packers_present_llyt).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600)); // the tabs slide for 500 ms
        panel.findViewById(R.id.gift_wall_present_llyt).performClick();
        int white = panel.getResources().getColor(R.color.inke_color_white);
        assertEquals(white, ((TextView) panel.findViewById(R.id.gift_wall_present_title_tv)).getCurrentTextColor());
        assertTrue(white != ((TextView) panel.findViewById(R.id.packers_present_title_tv)).getCurrentTextColor());
    }

    /** By finger: the car (the rose starts chosen) goes out with Send, and the chat list still shows above the panel. */
    @Test
    public void giftIsSentByFingerWithTheChatListShown() throws Exception {
        View panel = openPanel();
        RecyclerView[] tiles = new RecyclerView[1];
        // The tiles come once the wall has its gifts and is laid out; shows() lays the panel out itself, at phone size.
        LocalApi.waitFor(() -> LocalApi.shows(panel, "car") && (tiles[0] = GiftTileTapTest.findTiles(panel)) != null);
        View root = panel.getRootView();
        panel.requestLayout(); // the window lays the panel out again where it is on screen, so the fingers land on it
        // A view that asks for a layout while the window lays out can leave the root asking with no layout to come: ask again.
        LocalApi.waitFor(() -> !root.isLayoutRequested() || LocalApi.relayout(root));
        LocalApi.tap(tiles[0].findViewHolderForAdapterPosition(1).itemView);
        LocalApi.tap(panel.findViewById(R.id.btn_gift_send));
        LocalApi.waitFor(() -> LocalApi.asked("/api/message/send_gift") != null);
        assertTrue(LocalApi.asked("/api/message/send_gift"), LocalApi.asked("/api/message/send_gift").contains("gift_id=2"));
        assertTrue(root.findViewById(R.id.messagesList).getHeight() > 0);
    }

    /** The tile (a list row) whose name is the given text. */
    private static View tileOf(View v, String name) {
        if (v instanceof TextView && v.getId() == R.id.txt_gift_name && ((TextView) v).getText().toString().equals(name)) {
            while (!(v.getParent() instanceof RecyclerView)) v = (View) v.getParent();
            return v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = tileOf(((ViewGroup) v).getChildAt(i), name);
            if (found != null) return found;
        }
        return null;
    }
}
