package com.cyvozo.gift.giftwall.slider.gift.page;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cyvozo.gift.giftwall.delegate.model.GiftModel;
import com.cyvozo.gift.giftwall.slider.gift.GiftWallSliderContainer;
import com.galleza.common.network.domain.LocalApi;
import com.galleza.common.network.domain.ShadowMMKV;
import com.galleza.lovepiggy.RoomSeatsTest;
import com.quavatro.cyvozo.R;
import com.quavatro.cyvozo.business.audio.audience.ui.AudioRoomActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.mockwebserver.MockWebServer;

/**
 * In a room entered through DMGT.gotoRoom, the gift wall's tiles show their names and prices, a tap on the second
 * tile highlights and chooses that gift, the count picker shows its counts, and the send sends the gift.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowMMKV.class, instrumentedPackages = "com.tencent.mmkv")
public class GiftTileTapTest {
    private final MockWebServer server = new MockWebServer();

    @After
    public void tearDown() throws Exception {
        LocalApi.stop(server);
    }

    /** The first gift page under v that shows two tiles or more. */
    public static RecyclerView findTiles(View v) {
        if (v instanceof RecyclerView && ((RecyclerView) v).getAdapter() instanceof GiftWallItemAdapter
                && ((RecyclerView) v).getChildCount() > 1) {
            return (RecyclerView) v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            RecyclerView found = findTiles(((ViewGroup) v).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The background resource of tile i: the audio room's wall marks the chosen tile by its background. */
    private static int pressed(RecyclerView tiles, int i) {
        return shadowOf(tiles.findViewHolderForAdapterPosition(i).itemView.getBackground()).getCreatedFromResId();
    }

    private static boolean idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        return true;
    }

    @Test
    public void secondTileIsSent() throws Exception {
        Map<String, String> answers = new HashMap<>();
        answers.put("/base_giftwall/gift_wall", "{\"dm_error\":0,\"gifts\":[{\"id\":1,\"name\":\"rose\",\"gold\":1,\"gold_type\":1},{\"id\":2,\"name\":\"car\",\"gold\":520,\"gold_type\":1}]}");
        answers.put("/statistic/info", "{\"dm_error\":0,\"account\":{\"gold\":888}}");
        AudioRoomActivity activity = RoomSeatsTest.openClubRoom(server, answers, "room-63", 4301, 77);

        activity.findViewById(R.id.oper_container).findViewById(R.id.img_like).performClick();
        RecyclerView[] tiles = new RecyclerView[1];
        LocalApi.waitFor(() -> idle() && LocalApi.shows(activity.getWindow().getDecorView(), "") // lays the wall out
                && (tiles[0] = findTiles(activity.getWindow().getDecorView())) != null);
        View car = tiles[0].findViewHolderForAdapterPosition(1).itemView;
        assertTrue(car.getWidth() > 0 && car.getHeight() > 0);
        assertEquals("car", ((TextView) car.findViewById(R.id.txt_gift_name)).getText().toString());
        assertEquals("520", ((TextView) car.findViewById(R.id.txt_gift_value)).getText().toString());
        car.performClick();
        LocalApi.waitFor(() -> idle() && LocalApi.shows(activity.getWindow().getDecorView(), "")
                && (tiles[0] = findTiles(activity.getWindow().getDecorView())) != null);
        assertEquals(R.drawable.shape_room_gift_wall_item_pressed, pressed(tiles[0], 1));
        assertEquals(R.drawable.shape_room_gift_wall_item_normal, pressed(tiles[0], 0));

        activity.findViewById(R.id.ll_num).performClick();
        LocalApi.shows(activity.getWindow().getDecorView(), "");
        RecyclerView counts = activity.findViewById(R.id.giftWallSelectNumView).findViewById(R.id.recycler_view);
        assertEquals("10", ((TextView) counts.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tv_mun)).getText().toString());
        counts.findViewHolderForAdapterPosition(1).itemView.performClick(); // ten of it
        ((RecyclerView) activity.findViewById(R.id.sent_select)).getChildAt(0).performClick(); // to the host

        JSONObject[] sent = new JSONObject[1];
        LocalApi.waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600)); // the click guard refuses clicks under 500 ms apart
            activity.findViewById(R.id.btn_gift_send).performClick();
            try {
                return (sent[0] = RoomSeatsTest.lastSent("c.g")) != null;
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
        assertEquals(2, sent[0].getInt("id"));
    }

    /** A star gift's combo run ends by a tap beside the combo button: the button goes away. */
    @Test
    public void comboButtonGoesAwayWhenTheRunEnds() throws Exception {
        Map<String, String> answers = new HashMap<>();
        answers.put("/base_giftwall/gift_wall", "{\"dm_error\":0,\"gifts\":[{\"id\":1,\"name\":\"rose\",\"gold\":1,\"gold_type\":1,\"type\":1},{\"id\":2,\"name\":\"car\",\"gold\":520,\"gold_type\":1,\"type\":1}]}");
        answers.put("/statistic/info", "{\"dm_error\":0,\"account\":{\"gold\":888}}");
        AudioRoomActivity activity = RoomSeatsTest.openClubRoom(server, answers, "room-64", 4302, 78);

        activity.findViewById(R.id.oper_container).findViewById(R.id.img_like).performClick();
        LocalApi.waitFor(() -> idle() && LocalApi.shows(activity.getWindow().getDecorView(), "rose"));
        ((RecyclerView) activity.findViewById(R.id.sent_select)).getChildAt(0).performClick(); // to the host
        View combo = activity.findViewById(R.id.giftWallContinueSendView);
        LocalApi.waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600)); // the click guard refuses clicks under 500 ms apart
            activity.findViewById(R.id.btn_gift_send).performClick();
            return combo.getVisibility() == View.VISIBLE;
        });
        combo.findViewById(R.id.rl_root).performClick(); // a tap beside the combo button ends the run
        for (int i = 0; i < 5; i++) { // the next 150 ms tick reports the end; a frame at a time
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertEquals(View.GONE, combo.getVisibility());
    }

    /** A tap on a tile while a longer gift list is still being diffed chooses the gift that tile shows. */
    @Test
    public void tapWhileNewListIsDiffedChoosesTheShownGift() throws Exception {
        LocalApi.start(server, new HashMap<>(), 4303);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        GiftWallSliderContainer.Builder builder = new GiftWallSliderContainer.Builder(activity);
        builder.itemStyle.itemWidth = builder.itemStyle.itemHeight = 400;
        GiftModel[] chosen = new GiftModel[1];
        GiftWallPageView page = new GiftWallPageView(activity, builder, (gift, manual) -> chosen[0] = gift);
        activity.setContentView(page);
        page.setData(gifts("rose", "car"));
        LocalApi.waitFor(() -> idle() && LocalApi.shows(page, "car"));
        page.setData(gifts("ring", "rose", "car")); // diffed on a background thread
        findTiles(page).findViewHolderForAdapterPosition(0).itemView.performClick(); // the rose, before the diff lands
        assertEquals("rose", chosen[0].name);
        LocalApi.waitFor(() -> idle() && LocalApi.shows(page, "ring"));
    }

    /** Levelled and red-packet gifts' tiles show their names; a tile that showed a gift at level 1 plays no upgrade for another gift at level 2. */
    @Test
    public void levelledTileUpgradesOnlyTheSameGift() throws Exception {
        LocalApi.start(server, new HashMap<>(), 4304);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        GiftWallSliderContainer.Builder builder = new GiftWallSliderContainer.Builder(activity);
        builder.itemStyle.itemWidth = builder.itemStyle.itemHeight = 400;
        GiftWallPageView page = new GiftWallPageView(activity, builder, (gift, manual) -> { });
        activity.setContentView(page);
        List<GiftModel> gifts = gifts("rose", "car", "packet");
        for (int i = 0; i < 2; i++) {
            gifts.get(i).dyna = 1;
            gifts.get(i).level_info.gift_level = i + 1;
        }
        gifts.get(2).type = 4;
        page.setData(gifts);
        LocalApi.waitFor(() -> idle() && LocalApi.shows(page, "car") && LocalApi.shows(page, "packet"));
        RecyclerView tiles = findTiles(page);
        RecyclerView.ViewHolder tile = tiles.getAdapter().onCreateViewHolder(tiles, 2);
        tiles.getAdapter().onBindViewHolder(tile, 0); // the rose at level 1
        tiles.getAdapter().onBindViewHolder(tile, 1); // recycled for the car at level 2
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(1f, tile.itemView.findViewById(R.id.img_gift_update).getAlpha(), 0f); // an upgrade fades the level icon out
    }

    private static List<GiftModel> gifts(String... names) {
        List<GiftModel> gifts = new ArrayList<>();
        for (String name : names) {
            GiftModel gift = new GiftModel();
            gift.id = name.hashCode();
            gift.name = name;
            gift.widthRate = 0.25;
            gift.heightRate = 0.5;
            gifts.add(gift);
        }
        return gifts;
    }
}
