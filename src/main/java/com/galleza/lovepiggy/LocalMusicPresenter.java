/*
 * Builds one playlist from two sources and hands it to the view as a list, or as empty. loadMusic
 * calls loadSongs, which first adds the device's music when the storage permission is granted and
 * then adds every downloaded accompaniment that has a track. The merged list is then sorted by
 * createTime, descending. All work runs on the calling thread, including the media query. detach
 * clears the view, after which loadMusic does nothing.
 */
package com.galleza.lovepiggy;

import android.Manifest;
import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.quavatro.cyvozo.base.utils.permission.InkePermission;
import com.quavatro.cyvozo.entity.acco.AccoModel;
import com.quavatro.cyvozo.logger.IKLog;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Loads the songs that can go on the playlist: the device's mp3 music of at least 60 seconds
 * (source 0, id "title-dateAdded", title without its extension) and the downloaded
 * accompaniments (source 1, id the track id), newest first.
 */
public class LocalMusicPresenter {

    /**
     * Null after detach; loadMusic checks it first so no result is pushed to a released view.
     */
    private MusicListView view;

    public LocalMusicPresenter(MusicListView view) {
        this.view = view;
    }

    public void loadMusic() {
        if (view == null) {
            return;
        }
        ArrayList<PlaylistRecord> songs = loadSongs();
        if (songs.isEmpty()) {
            view.showEmpty();
        } else {
            view.showSongs(songs);
        }
    }

    public void detach() {
        view = null;
    }

    private ArrayList<PlaylistRecord> loadSongs() {
        ArrayList<PlaylistRecord> list = new ArrayList<>();
        // Without the permission a toast is shown and device music is skipped, but downloaded
        // accompaniments are still listed.
        if (InkePermission.hasPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            addDeviceMusic(list);
        } else {
            MainThreadToast.showText("无法获取本地音乐，请前往设置开启读写权限");
        }
        for (AccoModel model : AccoDownloadStore.getInstance().getDownloaded()) {
            // Entries with no model or no track are skipped, since every field below reads from
            // the track.
            if (model == null || model.track == null) {
                continue;
            }
            PlaylistRecord song = new PlaylistRecord();
            song.id = String.valueOf(model.track.id);
            song.name = model.track.name;
            // A missing singer becomes "" instead of null.
            song.singer = model.track.singer != null ? model.track.singer.name : "";
            song.path = AccompFiles.getAccompV2Path(model);
            song.duration = model.track.audio != null ? model.track.audio.length : 0;
            song.source = 1;
            song.createTime = model.createTime;
            list.add(song);
        }
        // Descending by createTime across both sources, e.g. times 300, 100 and 200 end up as 300,
        // 200, 100.
        Collections.sort(list, (a, b) -> Long.compare(b.createTime, a.createTime));
        return list;
    }

    private void addDeviceMusic(ArrayList<PlaylistRecord> list) {
        Context context = ApplicationContextHolder.getAppContext();
        Cursor cursor = null;
        try {
            // The selection keeps only rows the media store flags as music; the filter below
            // narrows further.
            cursor = context.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                    null, MediaStore.Audio.Media.IS_MUSIC + " != 0", null, null);
            if (cursor == null) {
                return;
            }
            while (cursor.moveToNext()) {
                String path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.AudioColumns.DATA));
                // Milliseconds are cut to whole seconds, so 59,999 ms becomes 59 and the row is
                // skipped by the 60-second rule.
                long seconds = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Audio.AudioColumns.DURATION)) / 1000;
                if (!isMp3(path) || seconds < 60) {
                    continue;
                }
                PlaylistRecord song = new PlaylistRecord();
                song.name = stripExtension(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.AudioColumns.TITLE)));
                song.singer = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.AudioColumns.ARTIST));
                song.path = path;
                song.duration = seconds;
                song.source = 0;
                song.createTime = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Audio.AudioColumns.DATE_ADDED));
                // The id is built from the stripped title and the date added, e.g. "Rain-1234";
                // two songs with the same title and time would share an id.
                song.id = song.name + "-" + song.createTime;
                list.add(song);
            }
        } catch (Exception e) {
            IKLog.e("LocalMusicPresenter: " + e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    private static boolean isMp3(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        int pos = path.lastIndexOf('.');
        // Only the text after the last dot is compared, ignoring case: "a.MP3" passes, while
        // "a.mp3.bak" and "mp3" do not.
        return pos > -1 && "mp3".equalsIgnoreCase(path.substring(pos + 1));
    }

    private static String stripExtension(String title) {
        if (TextUtils.isEmpty(title)) {
            return "";
        }
        int pos = title.lastIndexOf('.');
        // Only the last extension goes, e.g. "live.v2.mp3" becomes "live.v2"; a title with no dot
        // is kept whole.
        return pos > -1 ? title.substring(0, pos) : title;
    }
}
