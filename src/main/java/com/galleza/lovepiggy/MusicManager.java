package com.galleza.lovepiggy;

import android.text.TextUtils;

import com.quavatro.cyvozo.entity.acco.AccoModel;

import rx.Observable;

/**
 * The local music screen's actions on a song: put it on the playlist or take it off (matched by
 * its file), and delete a downloaded accompaniment with its file.
 */
public final class MusicManager {

    private static final MusicManager INSTANCE = new MusicManager();

    private MusicManager() {
    }

    public static MusicManager getInstance() {
        return INSTANCE;
    }

    /** Emits 1 when added, 0 when already on the playlist. */
    public Observable<Integer> addSong(PlaylistRecord song) {
        return PlaylistDataManager.getInstance().insertRecord(song);
    }

    /** Emits 1 when the song with this file left the playlist, -1 when it was not on it. */
    public Observable<Integer> removeSong(String path) {
        return PlaylistDataManager.getInstance().deleteRecord(findIdByPath(path));
    }

    /** Whether a song with this file is on the playlist. */
    public boolean isDownloaded(String path) {
        return !TextUtils.isEmpty(findIdByPath(path));
    }

    /**
     * Deletes the downloaded accompaniment whose play file is path (its file and its entry, which
     * posts message 3008) and takes it off the playlist.
     */
    public void deleteSong(String path) {
        if (TextUtils.isEmpty(path)) {
            return;
        }
        AccoModel found = null;
        for (AccoModel model : AccoDownloadStore.getInstance().getDownloaded()) {
            if (model != null && model.track != null && path.equals(AccompFiles.getAccompV2Path(model))) {
                found = model;
            }
        }
        if (found == null) {
            return;
        }
        String id = String.valueOf(found.track.id);
        AccoDownloadStore.getInstance().delete(found);
        PlaylistDataManager.getInstance().deleteRecord(id).subscribe(new DefaultSubscriber<Integer>());
    }

    private String findIdByPath(String path) {
        if (TextUtils.isEmpty(path)) {
            return "";
        }
        for (PlaylistRecord record : PlaylistDataManager.getInstance().loadRecords()) {
            if (path.equals(record.path)) {
                return record.id;
            }
        }
        return "";
    }
}
