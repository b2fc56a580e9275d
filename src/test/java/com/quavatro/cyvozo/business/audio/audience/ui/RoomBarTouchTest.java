/*
 * Opens a club room through RoomSeatsTest.openClubRoom with canned answers and waits until the
 * AudioRoomFragment reports isPopEnabled. Each test then taps one button inside oper_container
 * through LocalApi.tap and idles 100 ms of fake time. The first test checks the fragment's private
 * giftWall field, read by reflection. The second checks the latest dialog and its header view.
 */
package com.quavatro.cyvozo.business.audio.audience.ui;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;

import com.galleza.common.network.domain.LocalApi;
import com.galleza.common.network.domain.ShadowMMKV;
import com.galleza.lovepiggy.GiftWallControl;
import com.galleza.lovepiggy.RoomSeatsTest;
import com.quavatro.cyvozo.R;
import com.quavatro.cyvozo.business.imchat.dialog.IMChatContactsListDialog;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

import okhttp3.mockwebserver.MockWebServer;

/**
 * A user's touch on the entered room's bottom bar: the touch where the gift button shows reaches it and opens
 * the gift wall; the one on the private chat button opens the room's contact list.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowMMKV.class, instrumentedPackages = "com.tencent.mmkv")
public class RoomBarTouchTest {
    private final MockWebServer server = new MockWebServer();

    @After
    public void tearDown() throws Exception {
        LocalApi.stop(server);
    }

    @Test
    public void touchOnGiftButtonOpensTheGiftWall() throws Exception {
        Map<String, String> answers = new HashMap<>();
        // The gift wall request is answered with a single gift, "rose".
        answers.put("/base_giftwall/gift_wall", "{\"dm_error\":0,\"gifts\":[{\"id\":1,\"name\":\"rose\",\"gold\":1}]}");
        AudioRoomActivity activity = RoomSeatsTest.openClubRoom(server, answers, "room-66", 4201, 77);
        AudioRoomFragment page = (AudioRoomFragment) activity.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof AudioRoomFragment).findFirst().get();
        // Taps are sent only after the page reports isPopEnabled.
        LocalApi.waitFor(page::isPopEnabled);

        // The button is looked up inside oper_container and tapped through LocalApi.tap rather
        // than performClick, because the test is about the touch reaching the button where it
        // shows.
        View gift = activity.findViewById(R.id.oper_container).findViewById(R.id.img_like);
        LocalApi.tap(gift);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));

        // giftWall is a private field of the fragment. It is null if the tap never built the wall,
        // and the assertion covers both null and not showing.
        GiftWallControl wall = ReflectionHelpers.getField(page, "giftWall");
        assertTrue(wall != null && wall.isShowing());
    }

    @Test
    public void touchOnChatListButtonOpensContacts() throws Exception {
        AudioRoomActivity activity = RoomSeatsTest.openClubRoom(server, new HashMap<>(), "room-67", 4201, 77);
        AudioRoomFragment page = (AudioRoomFragment) activity.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof AudioRoomFragment).findFirst().get();
        LocalApi.waitFor(page::isPopEnabled);

        LocalApi.tap(activity.findViewById(R.id.oper_container).findViewById(R.id.imgChatView));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));

        Dialog contacts = ShadowDialog.getLatestDialog();
        // The latest dialog must be the contact list dialog, and it must be showing.
        assertTrue(String.valueOf(contacts), contacts instanceof IMChatContactsListDialog && contacts.isShowing());
        // Beyond the dialog showing, its imchatlist_head view must actually be on screen.
        assertTrue(contacts.findViewById(R.id.imchatlist_head).isShown());
    }
}
