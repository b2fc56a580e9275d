/*
 * Singleton that moves through the playlist held in PlaylistStore. After register subscribes it to
 * EventBus, each PlaybackRequestEvent chooses a song according to the store's play mode and starts
 * it. It then updates the store's current song, and in sequence and random modes also the current
 * index and each song's selected flag. Songs of type 1 are looked up in AccoRepository and played
 * from a cache file or a URL; all other songs play from their own path through MusicPlayer.
 */
package com.galleza.lovepiggy;

import android.text.TextUtils;

import com.quavatro.cyvozo.business.room.model.manager.RoomManager;
import com.quavatro.cyvozo.entity.acco.AccoModel;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class MusicRotationController {

    private static MusicRotationController instance;

    public static MusicRotationController getInstance() {
        if (instance == null) {
            synchronized (MusicRotationController.class) {
                if (instance == null) {
                    instance = new MusicRotationController();
                }
            }
        }
        return instance;
    }

    private MusicRotationController() {

    }

    public void register() {
        // The isRegistered check makes repeated register calls harmless, and unregister mirrors
        // it.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    public void unregister() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    public void onEventMainThread(SongDeselectEvent event) {
        // Events whose deselect flag is false are ignored. Otherwise the current song's selected
        // flag is cleared and the song is written back to the store.
        if (event == null || !event.deselect) {
            return;
        }

        SongItem song = PlaylistStore.getInstance().getCurrent();
        if (song != null) {
            song.selected = false;
            PlaylistStore.getInstance().setCurrent(song);
        }
    }

    public void onEventMainThread(PlaybackRequestEvent event) {

        if (event == null) {
            return;
        }
        int mode = PlaylistStore.getInstance().getPlayMode();
        // 0: sequence, 1: repeat current, 2: random
        switch (mode) {
            case 0:
                playNext();
                break;
            case 1:
                // Repeat mode replays the current song and does nothing when there is none. It
                // leaves the selection flags and the index untouched.
                if (PlaylistStore.getInstance().getCurrent() != null) {
                    play(PlaylistStore.getInstance().getCurrent());
                }
                break;
            case 2:
                playRandom();
                break;
            default:
                break;
        }
    }


    private void playNext() {
        int index = PlaylistStore.getInstance().getCurrentIndex();
        ArrayList<SongItem> songs = PlaylistStore.getInstance().getSongs();
        // The index wraps past the end: with 3 songs and current index 2, it becomes 3 and then 0.
        index++;
        if (index >= songs.size()) {
            index = 0;
        }

        SongItem song = songs.get(index);
        // play runs before the index is stored, and it reads the store's current song as the
        // previous one before replacing it.
        play(song);
        markSelected(song);
        PlaylistStore.getInstance().setCurrentIndex(index);
    }

    private void markSelected(SongItem song) {
        ArrayList<SongItem> songs = PlaylistStore.getInstance().getSongs();
        for (SongItem s : songs) {
            // Matching uses equals, so every entry equal to the chosen song is marked.
            if (song.equals(s)) {
                s.selected = true;
            } else {
                s.selected = false;
            }
        }
    }

    private void play(SongItem song) {
        boolean playing = PlaylistStore.getInstance().isPlaying();
        SongItem prev = PlaylistStore.getInstance().getCurrent();

        // While a song is playing, its listening time is reported before switching. Example: a
        // start of 10000 ms and a now of 75500 ms give 65 seconds after integer division.
        if (playing) {
            long now = System.currentTimeMillis();
            long startTime = PlaylistStore.getInstance().getStartTime();
            int durationSeconds = (int) ((now - startTime) / 1000);

            StatsReporter.reportPlay(prev, RoomManager.ins().roomId, "radio", durationSeconds);
        }

        PlaylistStore.getInstance().setStartTime(System.currentTimeMillis());

        if (song.type == 1) {
            playFromAccos(song);
        } else {
            startPlayback(song.path, song.equals(prev));
        }

        // The current song and the state event are updated whichever branch ran.
        PlaylistStore.getInstance().setCurrent(song);
        EventBus.getDefault().post(new PlaybackStateChangedEvent(true));
    }

    private void playRandom() {
        int index = PlaylistStore.getInstance().getCurrentIndex();
        ArrayList<SongItem> songs = PlaylistStore.getInstance().getSongs();
        int next = randomIndex();
        // If the random pick equals the current index, it steps one forward. Example: with 4
        // songs, current 3 and a pick of 3, the index becomes 4 and wraps to 0. With a single
        // song, the wrap brings back the same song.
        index = next == index ? (next + 1) : next;
        if (index >= songs.size()) {
            index = 0;
        }
        SongItem song = songs.get(index);
        play(song);
        markSelected(song);
        PlaylistStore.getInstance().setCurrentIndex(index);
    }

    private int randomIndex() {
        int size = PlaylistStore.getInstance().getSongs().size();
        // Random.nextInt requires a positive size, so an empty playlist throws
        // IllegalArgumentException here.
        return new Random().nextInt(size);
    }

    private void startPlayback(String path, boolean onlyVolumeChanged) {
        // The player is reset before the new source is set. After that, the store is marked to
        // auto-play and unpaused.
        MusicPlayer.getInstance().reset();
        MusicPlayer.getInstance().setDataSource(path);
        PlaylistStore.getInstance().setAutoPlay(true);
        PlaylistStore.getInstance().setPaused(false);
    }

    private void playFromAccos(SongItem song) {
        List<AccoModel> accos = AccoRepository.getInstance().getAccos();

        // find by id
        AccoModel model = null;
        // The loop does not stop at the first match, so when several tracks share the id, the last
        // one wins. Null entries and entries without a track are skipped.
        for (AccoModel accoModel : accos) {
            if (accoModel == null) {
                continue;
            }

            if (accoModel.track == null) {
                continue;
            }

            if (song.songId.equals(String.valueOf(accoModel.track.id))) {
                model = accoModel;
            }
        }

        // No match, an invalid model or an empty URL each return silently. Only a model that is
        // not downloaded shows a toast.
        if (model == null) {
            return;
        }

        if (!AccoFiles.isValid(model)) {
            return;
        }

        if (!AccoFiles.isDownloaded(model)) {
            ToastUtil.show("音乐文件不存在");
            return;
        }

        String url = AccoFiles.getUrl(model);
        if (TextUtils.isEmpty(url)) {
            return;
        }

        // A cached model plays from its cache file. If the file is missing, it is first copied
        // from the URL and plays only when the copy succeeds. An uncached model plays the URL
        // directly.
        if (AccoFiles.isCached(model)) {
            String path = AccoFiles.getCachePath(model);
            if (TextUtils.isEmpty(path)) {
                return;
            }

            File file = new File(path);
            if (file.exists()) {
                startPlayback(path, song.equals(PlaylistStore.getInstance().getCurrent()));
            } else {
                boolean success = FileCopier.getInstance().copy(url, path);
                if (success) {
                    // Exceptions and AssertionErrors from starting playback are printed and
                    // swallowed.
                    try {
                        startPlayback(path, song.equals(PlaylistStore.getInstance().getCurrent()));
                    } catch (Exception e) {
                        e.printStackTrace();
                    } catch (AssertionError e) {
                        e.printStackTrace();
                    }
                }
            }

        } else {
            try {
                startPlayback(url, song.equals(PlaylistStore.getInstance().getCurrent()));
            } catch (Exception e) {
                e.printStackTrace();
            } catch (AssertionError e) {
                e.printStackTrace();
            }
        }
    }
}
