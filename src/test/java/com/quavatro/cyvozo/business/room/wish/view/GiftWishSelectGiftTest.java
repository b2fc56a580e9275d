/*
 * Two Robolectric tests on the room gift-wish editor. Each opens an AudioRoomActivity through
 * RoomSeatsTest.openClubRoom with canned server answers and shows GiftWishEditDialog through its
 * Companion. The first taps the gift row, waits for the child GiftWishSelectGiftDialog to show the
 * car tile, and checks the tile's size, its name and that the slider is wider than two tiles. The
 * second makes the upload endpoint answer with an error. It picks a small cached file through the
 * photo chooser and a faked activity result, waits for the upload request, then checks that the
 * picture row still opens a new chooser.
 */
package com.quavatro.cyvozo.business.room.wish.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.cyvozo.gift.giftwall.slider.gift.page.GiftTileTapTest;
import com.galleza.common.network.domain.LocalApi;
import com.galleza.common.network.domain.ShadowMMKV;
import com.galleza.lovepiggy.RoomSeatsTest;
import com.quavatro.cyvozo.R;
import com.quavatro.cyvozo.business.audio.audience.ui.AudioRoomActivity;
import com.quavatro.cyvozo.business.user.account.ui.audit.PhotoActionChooseDialog;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

import okhttp3.mockwebserver.MockWebServer;

/** In a room entered through DMGT.gotoRoom, the wish editor's gift row opens the gift picker, which shows the gifts as tiles across its width;
 * after the upload server refuses a picture, the picture row still opens the photo chooser. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowMMKV.class, instrumentedPackages = "com.tencent.mmkv")
public class GiftWishSelectGiftTest {
    private final MockWebServer server = new MockWebServer();

    @After
    public void tearDown() throws Exception {
        LocalApi.stop(server);
    }

    @Test
    public void pickerShowsTheGifts() throws Exception {
        Map<String, String> answers = new HashMap<>();
        // The gift wall holds two gifts, rose then car, so car is adapter position 1, which the
        // assertions below read.
        answers.put("/base_giftwall/gift_wall", "{\"dm_error\":0,\"gifts\":[{\"id\":1,\"name\":\"rose\",\"gold\":1,\"gold_type\":1},{\"id\":2,\"name\":\"car\",\"gold\":520,\"gold_type\":1}]}");
        AudioRoomActivity activity = RoomSeatsTest.openClubRoom(server, answers, "room-64", 4302, 4302);

        GiftWishEditDialog.Companion.showDialog(activity.getSupportFragmentManager()); // as the room's wish switch does
        // Lets the fragment transaction and the dialog's first layout run before the editor is
        // looked up among the activity's fragments.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        DialogFragment editor = (DialogFragment) activity.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof GiftWishEditDialog).findFirst().get();
        editor.requireView().findViewById(R.id.clGiftSelect).performClick();
        // One-element arrays let the wait lambda hand back the decor view and tile list it found.
        View[] picker = new View[1];
        RecyclerView[] tiles = new RecyclerView[1];
        LocalApi.waitFor(() -> {
            // Each round advances the main looper 20 ms so the picker fragment and its tiles can
            // be created between checks.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            // The picker is added to the editor's child fragment manager, so it is searched for
            // there, not in the activity's.
            editor.getChildFragmentManager().getFragments().stream().filter(f -> f instanceof GiftWishSelectGiftDialog)
                    .findFirst().ifPresent(f -> picker[0] = ((DialogFragment) f).getDialog().getWindow().getDecorView());
            // findTiles runs only after the car text shows, and its result is stored in the same
            // expression; a null result keeps the wait going.
            return picker[0] != null && LocalApi.shows(picker[0], "car") && (tiles[0] = GiftTileTapTest.findTiles(picker[0])) != null;
        });
        // findViewHolderForAdapterPosition returns null for a row that is not laid out, so
        // position 1 must be on screen here.
        View car = tiles[0].findViewHolderForAdapterPosition(1).itemView;
        assertTrue(car.getWidth() > 0 && car.getHeight() > 0);
        assertEquals("car", ((TextView) car.findViewById(R.id.txt_gift_name)).getText().toString());
        // The slider must be wider than two tile widths less 2 px; with a 100 px tile it must
        // exceed 198 px.
        assertTrue(picker[0].findViewById(R.id.giftWallSliderContainerView).getWidth() > 2 * car.getWidth() - 2);
    }

    @Test
    public void anotherPictureCanBeAddedAfterAFailedUpload() throws Exception {
        Map<String, String> answers = new HashMap<>();
        // Wish setup reports status 0, while every upload answer carries dm_error 1 with a
        // message, so the one upload in this test is refused.
        answers.put("/api/live/wish/setup", "{\"dm_error\":0,\"data\":{\"wish_status\":0}}");
        answers.put("/upload/image", "{\"dm_error\":1,\"error_msg\":\"busy\"}");
        AudioRoomActivity activity = RoomSeatsTest.openClubRoom(server, answers, "room-65", 4303, 4303);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // A three-byte file in the cache directory is handed back as the picked picture; the test
        // does not inspect its content.
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "wish-picture.jpg");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            out.write(new byte[] {1, 2, 3});
        }

        GiftWishEditDialog.Companion.showDialog(activity.getSupportFragmentManager());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        DialogFragment editor = (DialogFragment) activity.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof GiftWishEditDialog).findFirst().get();
        // The picture row is tapped only after the editor has asked wish setup and its tvBtn is
        // enabled.
        LocalApi.waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            return LocalApi.asked("/api/live/wish/setup") != null && editor.requireView().findViewById(R.id.tvBtn).isEnabled();
        });
        // The row's view is captured once, so both pick attempts below tap the same view.
        View addPicture = editor.requireView().findViewById(R.id.clImageUpload);
        LocalApi.tapUntil(() -> addPicture, () -> ShadowDialog.getLatestDialog() instanceof PhotoActionChooseDialog);
        Dialog chooser = ShadowDialog.getLatestDialog();
        LocalApi.tapUntil(() -> chooser.findViewById(R.id.btn_photoalbum), () -> !chooser.isShowing());
        // The album button started an activity for result; that intent is answered with RESULT_OK
        // and a file URI for the cached picture, as a gallery answer would be.
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        LocalApi.waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            return LocalApi.asked("/upload/image") != null;
        });
        // An extra 500 ms lets the refused upload's response reach the main thread before the
        // second tap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));

        // The server refused the picture; the user picks another one.
        Dialog before = ShadowDialog.getLatestDialog();
        LocalApi.tapUntil(() -> addPicture, () -> ShadowDialog.getLatestDialog() != before
                && ShadowDialog.getLatestDialog() instanceof PhotoActionChooseDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }
}
