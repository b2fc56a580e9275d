/*
 * Inserts a song through the playlist data manager and checks that a second insert with the same
 * id is refused. It then has the presenter load the list into a stub view, deletes the song, and
 * checks it is gone. Each store call is read with toBlocking().single(), so its int result (1,
 * then 0 for the duplicate, then 1 for the delete) is known before the next step.
 */
package com.galleza.lovepiggy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;

/** A song put on the audio room playlist is saved and shown by the playlist presenter; deleting takes it off. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PlaylistAddSongTest {

    @Test
    public void addedSongIsListedAndDeleted() {
        ApplicationContextHolder.setContext(RuntimeEnvironment.getApplication());
        PlaylistRecord song = new PlaylistRecord();
        // nanoTime makes the id new on each run, so the first insert is not refused by a row left
        // from an earlier run.
        song.id = "test-song-" + System.nanoTime();
        song.name = "Song";
        song.singer = "Singer";
        song.path = "/sdcard/song.mp3";

        assertEquals(1, (int) PlaylistDataManager.getInstance().insertRecord(song).toBlocking().single());
        // Same id again returns 0, so a duplicate is not stored twice.
        assertEquals(0, (int) PlaylistDataManager.getInstance().insertRecord(song).toBlocking().single());

        final ArrayList<PlaylistRecord> shown = new ArrayList<>();
        new PlaylistPresenter(new PlaylistView() {
            @Override
            public void showPlaylist(ArrayList<PlaylistRecord> records) {
                shown.addAll(records);
            }

            @Override
            public void showEmptyView() {
            }
        }).loadPlaylist();
        // shown is read right after loadPlaylist with no looper idle, so the presenter must have
        // delivered the list on this call; the new song is expected first.
        assertEquals(song, shown.get(0));
        assertEquals("Singer", shown.get(0).singer);

        assertEquals(1, (int) PlaylistDataManager.getInstance().deleteRecord(song.id).toBlocking().single());
        // After the delete, containsRecord for the same id reports false.
        assertTrue(!PlaylistDataManager.getInstance().containsRecord(song.id));
    }
}
