/*
 * Runs two flows around LocalMusicActivity, with a content provider registered under the media
 * store authority that returns two songs. The first flow enters a room through DMGT.gotoRoom,
 * answered by a local API, and builds the started AudioRoomActivity. It waits until the room id is
 * registered, then opens the playlist through the event bus and follows its add button to the
 * local music page. The second flow writes a downloaded accompaniment's file and the saved
 * accompaniment list before the page opens. It then deletes that accompaniment from the page's
 * edit list.
 */
package com.quavatro.cyvozo.business.audio.playlist.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;

import androidx.recyclerview.widget.RecyclerView;

import com.galleza.common.network.domain.LocalApi;
import com.galleza.common.network.domain.ShadowMMKV;
import com.galleza.lovepiggy.ConnMessageRegistry;
import com.galleza.lovepiggy.OpenPlaylistEvent;
import com.galleza.lovepiggy.AccoDownloadStore;
import com.galleza.lovepiggy.AccompFiles;
import com.galleza.lovepiggy.JsonFileCache;
import com.galleza.lovepiggy.EventBusWrapper;
import com.quavatro.cyvozo.R;
import com.quavatro.cyvozo.business.audio.audience.ui.AudioRoomActivity;
import com.quavatro.cyvozo.common.plugin.model.FromEntity;
import com.quavatro.cyvozo.entity.acco.AccoModel;
import com.quavatro.cyvozo.entity.acco.AccoTrackModel;
import com.quavatro.cyvozo.entity.acco.AccompanyListModel;
import com.quavatro.cyvozo.mechanism.route.DMGT;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.mockwebserver.MockWebServer;

/** In a room, the playlist's add button opens the local music page, which lists the device's songs. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowMMKV.class, instrumentedPackages = "com.tencent.mmkv")
public class LocalMusicListTest {
    private final MockWebServer server = new MockWebServer();

    /** The device's media store: two mp3 songs of over a minute. */
    public static class Songs extends ContentProvider {
        /**
         * Every query, whatever its selection, returns the same two rows of path, duration in
         * milliseconds, title, artist and date added. The durations of 185000 and 201000 ms are
         * 3:05 and 3:21.
         */
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Audio.AudioColumns.DATA, MediaStore.Audio.AudioColumns.DURATION,
                    MediaStore.Audio.AudioColumns.TITLE, MediaStore.Audio.AudioColumns.ARTIST, MediaStore.Audio.AudioColumns.DATE_ADDED});
            cursor.addRow(new Object[]{"/sdcard/Music/rain.mp3", 185000L, "rain.mp3", "ana", 1700000000L});
            cursor.addRow(new Object[]{"/sdcard/Music/sea.mp3", 201000L, "sea.mp3", "bo", 1700000100L});
            return cursor;
        }

        /**
         * The other provider methods do nothing, since only queries are used.
         */
        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    @After
    public void tearDown() throws Exception {
        LocalApi.stop(server);
    }

    @Test
    public void addOpensLocalSongs() throws Exception {
        // Answers keyed by path: room info for room-71 as an audiolive room, and a GetRoomPsw
        // answer reading unlock, with its data as an escaped JSON string.
        Map<String, String> answers = new HashMap<>();
        answers.put("/live/info", "{\"dm_error\":0,\"live\":{\"id\":\"room-71\",\"live_type\":\"audiolive\",\"creator\":{\"id\":7101}}}");
        answers.put("/GetRoomPsw", "{\"dm_error\":0,\"data\":\"{\\\"lock\\\":\\\"unlock\\\"}\"}");
        LocalApi.start(server, answers, 7101);
        Application app = RuntimeEnvironment.getApplication();
        // Granted on the shadow application, so permission checks for this permission pass.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Registers Songs under the media store authority so that media store queries in the app
        // reach it.
        Robolectric.setupContentProvider(Songs.class, MediaStore.AUTHORITY);
        DMGT.gotoRoom(app, "room-71", new FromEntity());
        Intent[] started = new Intent[1];
        // getNextStartedActivity removes each intent it returns, so the first condition keeps an
        // intent once it has been captured instead of overwriting it with null on a later check.
        LocalApi.waitFor(() -> started[0] != null || (started[0] = shadowOf(app).getNextStartedActivity()) != null);
        // With the choreographer paused, frames run only as the looper clock is advanced by the
        // idleFor calls below.
        ShadowChoreographer.setPaused(true);
        Robolectric.buildActivity(AudioRoomActivity.class, started[0]).setup();
        // The room counts as entered once ConnMessageRegistry reports room-71, and the looper
        // clock runs 20 ms per check.
        LocalApi.waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            return "room-71".equals(ConnMessageRegistry.getRoomId());
        });

        EventBusWrapper.getDefault().post(new OpenPlaylistEvent()); // the music panel's playlist entry
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        ShadowDialog.getLatestDialog().findViewById(R.id.playlist_add_btn).performClick();
        // The add button starts the local music page; its intent is taken here and used to build
        // that activity.
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(LocalMusicActivity.class.getName(), next.getComponent().getClassName());

        LocalMusicActivity page = Robolectric.buildActivity(LocalMusicActivity.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        RecyclerView list = page.findViewById(R.id.list_recyclerview);
        // One row per provider row, giving the two songs.
        assertEquals(2, list.getAdapter().getItemCount());
    }

    /** In the edit list the user deletes the only downloaded accompaniment: the page goes back to its list and its back button. */
    @Test
    public void deletingLastAccompanimentLeavesEditList() throws Exception {
        LocalApi.start(server, new HashMap<>(), 7102);
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Robolectric.setupContentProvider(Songs.class, MediaStore.AUTHORITY);
        AccoModel duet = new AccoModel(); // downloaded earlier: its file and the saved accompaniment list
        duet.track = new AccoTrackModel();
        duet.track.id = 8801;
        duet.track.name = "duet";
        duet.track.audio = new AccoTrackModel.Audio();
        duet.track.audio.new_url = "/acc/duet.mp3";
        // The file goes where AccompFiles places this accompaniment. The folders are made first
        // because createNewFile does not create missing parents.
        File file = new File(AccompFiles.getAccompPath(duet));
        file.getParentFile().mkdirs();
        file.createNewFile();
        AccompanyListModel saved = new AccompanyListModel();
        saved.results = new ArrayList<>();
        saved.results.add(duet);
        JsonFileCache.writeJson(JsonFileCache.accompanyListPath(), saved);
        ReflectionHelpers.setStaticField(AccoDownloadStore.class, "instance", null); // a new run of the app reads the list

        LocalMusicActivity page = Robolectric.buildActivity(LocalMusicActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = page.findViewById(R.id.list_recyclerview);
        // The two device songs plus the one saved accompaniment make 3 items.
        assertEquals(3, list.getAdapter().getItemCount());
        LocalApi.tap(page.findViewById(R.id.local_music_management));
        // In edit mode only the accompaniment's row is shown, with its delete button visible.
        LocalApi.waitFor(() -> list.getChildCount() == 1 && list.getChildAt(0).findViewById(R.id.song_delete).isShown());
        LocalApi.tap(list.getChildAt(0).findViewById(R.id.song_delete));

        LocalApi.waitFor(() -> !page.findViewById(R.id.local_music_management).isShown()); // no accompaniment left to manage
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(page.findViewById(R.id.back).isShown());
        // With the accompaniment deleted, only the two device songs remain.
        assertEquals(2, list.getAdapter().getItemCount());
    }
}
