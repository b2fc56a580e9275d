package com.galleza.lovepiggy;

import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;

/**
 * The audio room playlist: the saved songs (newest first, kept in the preference store) and the
 * state of what plays — current song and index, play mode (saved too), playing and paused flags,
 * the start time of the current play, the music volume and the room it plays in.
 */
public final class PlaylistDataManager {

    private static final PlaylistDataManager INSTANCE = new PlaylistDataManager();

    private static final String KEY_RECORDS = "PREFER_AUDIO_PLAYLIST_RECORDS";
    private static final String KEY_PLAY_MODE = "PREFER_AUDIO_PLAYLIST_PLAY_MODE";

    private final Gson gson = new Gson();

    private ArrayList<PlaylistRecord> records = new ArrayList<>();
    private PlaylistRecord currentRecord;
    private int currentIndex;
    private boolean playing;
    private boolean paused;
    private long playStartTime;
    private boolean needsVolumeApply = true;
    private VolumeSetting volumeSetting;
    private String roomId;

    private PlaylistDataManager() {
    }

    public static PlaylistDataManager getInstance() {
        return INSTANCE;
    }

    /**
     * The saved songs, newest first.
     */
    public synchronized ArrayList<PlaylistRecord> loadRecords() {
        String json = PreferenceStore.preferences().getString(KEY_RECORDS, "");
        ArrayList<PlaylistRecord> saved = null;
        if (!TextUtils.isEmpty(json)) {
            try {
                saved = gson.fromJson(json, new TypeToken<ArrayList<PlaylistRecord>>() {
                }.getType());
            } catch (Exception e) {
                saved = null;
            }
        }
        return saved == null ? new ArrayList<PlaylistRecord>() : saved;
    }

    private void saveRecords(List<PlaylistRecord> list) {
        SharedPreferences.Editor editor = PreferenceStore.preferences().edit();
        editor.putString(KEY_RECORDS, gson.toJson(list));
        editor.apply();
    }

    /**
     * Adds the song at the top of the saved list; emits 1, or 0 when it is already there.
     */
    public Observable<Integer> insertRecord(final PlaylistRecord record) {
        return Observable.fromCallable(() -> insert(record));
    }

    private synchronized int insert(PlaylistRecord record) {
        if (record == null || TextUtils.isEmpty(record.id)) {
            return -1;
        }
        ArrayList<PlaylistRecord> saved = loadRecords();
        if (saved.contains(record)) {
            return 0;
        }
        record.selected = false;
        saved.add(0, record);
        saveRecords(saved);
        return 1;
    }

    /**
     * Removes the song with this id from the saved list; emits 1, or -1 when it is not there.
     */
    public Observable<Integer> deleteRecord(final String id) {
        return Observable.fromCallable(() -> delete(id));
    }

    private synchronized int delete(String id) {
        if (TextUtils.isEmpty(id)) {
            return -1;
        }
        ArrayList<PlaylistRecord> saved = loadRecords();
        PlaylistRecord key = new PlaylistRecord();
        key.id = id;
        if (!saved.remove(key)) {
            return -1;
        }
        saveRecords(saved);
        return 1;
    }

    /**
     * Whether a saved song has this id.
     */
    public boolean containsRecord(String id) {
        if (TextUtils.isEmpty(id)) {
            return false;
        }
        PlaylistRecord key = new PlaylistRecord();
        key.id = id;
        return loadRecords().contains(key);
    }

    public void setRecords(ArrayList<PlaylistRecord> records) {
        this.records = records == null ? new ArrayList<PlaylistRecord>() : records;
    }

    public ArrayList<PlaylistRecord> getRecords() {
        return records;
    }

    public PlaylistRecord getCurrentRecord() {
        return currentRecord;
    }

    public void setCurrentRecord(PlaylistRecord record) {
        this.currentRecord = record;
    }

    public void clearCurrentRecord() {
        this.currentRecord = null;
    }

    public int getCurrentIndex() {
        return currentIndex;
    }

    public void setCurrentIndex(int currentIndex) {
        this.currentIndex = currentIndex;
    }

    /** 0 in order, 1 repeat one, 2 shuffle. */
    public int getPlayMode() {
        return PreferenceStore.preferences().getInt(KEY_PLAY_MODE, 0);
    }

    public void setPlayMode(int playMode) {
        PreferenceStore.preferences().edit().putInt(KEY_PLAY_MODE, playMode).apply();
    }

    public boolean isPlaying() {
        return playing;
    }

    public void setPlaying(boolean playing) {
        this.playing = playing;
    }

    public boolean isPaused() {
        return paused;
    }

    public void setPaused(boolean paused) {
        this.paused = paused;
    }

    public long getPlayStartTime() {
        return playStartTime;
    }

    public void setPlayStartTime(long playStartTime) {
        this.playStartTime = playStartTime;
    }

    /** True until the music volume has been given to the player once. */
    public boolean needsVolumeApply() {
        return needsVolumeApply;
    }

    public void setNeedsVolumeApply(boolean needsVolumeApply) {
        this.needsVolumeApply = needsVolumeApply;
    }

    public VolumeSetting getVolumeSetting() {
        return volumeSetting;
    }

    public void setVolumeSetting(VolumeSetting volumeSetting) {
        this.volumeSetting = volumeSetting;
    }

    /**
     * The playlist plays in this room. Moving to another room stops the music and forgets the
     * current song.
     */
    public void bindRoom(String roomId) {
        if (this.roomId != null && !this.roomId.equals(roomId)) {
            AudioPlayer.getInstance().stop();
            playing = false;
            paused = false;
            currentRecord = null;
            currentIndex = 0;
        }
        this.roomId = roomId;
    }
}
