/*
 * Keeps a playlist table and builds the song list from two sources. Static methods insert, delete,
 * list and look up playlist rows through the helper returned by
 * addIntentOptions.GiftWishUploadImageAdapter(), and writes are serialized on
 * addIntentOptions.cancel. The no-argument cancelAll merges local mp3 files from MediaStore with
 * downloaded accompaniments from AccoDownloadStore into getSubDecor items, filters them and sorts
 * them newest first. cancelAll(String) removes one id from both the download store and the
 * playlist.
 */
package com.galleza.lovepiggy;

import android.Manifest;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.quavatro.cyvozo.base.utils.permission.InkePermission;
import com.quavatro.cyvozo.entity.acco.AccoModel;
import com.quavatro.cyvozo.entity.acco.AccoTrackModel;
import com.quavatro.cyvozo.entity.acco.TrackAudioModel;
import com.quavatro.cyvozo.entity.acco.TrackSingerModel;
import com.quavatro.cyvozo.logger.IKLog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class findMenuPanel {
    /**
     * Writes one playlist row from the item's fields and stamps add_time with the current time.
     * Returns 0 for a null item, -1 if anything throws, and otherwise the write call's result
     * narrowed to int.
     */
    public static int INotificationSideChannel(getSubDecor item) {
        int retValue = -1;
        try {
            if (item == null) return 0;

            // Writes hold the addIntentOptions.cancel monitor, as does the delete below; the
            // queries in this class do not take it.
            synchronized (addIntentOptions.cancel) {
                ContentValues values = new ContentValues();
                values.put("id", item.INotificationSideChannel);
                values.put("create_time", item.GiftWishUploadImageAdapter$GiftWishAddImageViewHolder);
                values.put("add_time", System.currentTimeMillis());
                values.put("name", item.INotificationSideChannel$Stub);
                values.put("author", item.cancel);
                values.put("source", item.asInterface);
                values.put("duration", item.GiftWishUploadImageAdapter);
                values.put("filepath", item.asBinder);


                retValue = (int) addIntentOptions.GiftWishUploadImageAdapter().cancel("playlist", null, values);
            }
        } catch (Exception e) {
            IKLog.e("e=" + e.toString());
        }
        return retValue;
    }


    /**
     * Deletes the playlist rows whose id equals musicId, under the same lock, and returns that
     * call's result.
     */
    public static int GiftWishUploadImageAdapter$GiftWishAddImageViewHolder(String musicId) {
        synchronized (addIntentOptions.cancel) {
            return addIntentOptions.GiftWishUploadImageAdapter().GiftWishUploadImageAdapter("playlist", "id=?", new String[]{musicId});
        }
    }

    /**
     * Deletes the last downloaded accompaniment whose track id string equals id from the download
     * store. It then deletes the playlist row with that id, whether or not a download was found.
     */
    public static void cancelAll(String id) {
        List<AccoModel> modelList = AccoDownloadStore.getInstance().getDownloaded();
        AccoModel removeModel = null;
        for (AccoModel model : modelList) {
            if (model != null && model.track != null) {
                String trackId = String.valueOf(model.track.id);
                if (!TextUtils.isEmpty(trackId) && trackId.equals(id)) {
                    removeModel = model;
                }
            }
        }

        if (null != removeModel) {
            AccoDownloadStore.getInstance().delete(removeModel);
        }
        GiftWishUploadImageAdapter$GiftWishAddImageViewHolder(id);
    }

    /**
     * Reads every playlist row, newest added first. A null cursor gives an empty list, and a read
     * error keeps the rows read so far. The cursor goes to getListView.cancelAll in every case.
     */
    public static ArrayList<getSubDecor> cancel() {
        ArrayList<getSubDecor> list = new ArrayList<getSubDecor>();
        Cursor cursor = addIntentOptions.GiftWishUploadImageAdapter().GiftWishUploadImageAdapter$GiftWishAddImageViewHolder("select * from playlist order by add_time desc", new String[]{});
        if (null == cursor) {
            return list;
        }
        try {
            while (cursor.moveToNext()) {
                getSubDecor item = new getSubDecor();
                item.INotificationSideChannel = cursor.getString(cursor.getColumnIndex("id"));
                item.GiftWishUploadImageAdapter$GiftWishAddImageViewHolder = cursor.getLong(cursor.getColumnIndex("create_time"));
                // The insert stamps add_time itself and never reads this field, so it is filled
                // only here.
                item.cancelAll = cursor.getLong(cursor.getColumnIndex("add_time"));
                item.INotificationSideChannel$Stub = cursor.getString(cursor.getColumnIndex("name"));
                item.cancel = cursor.getString(cursor.getColumnIndex("author"));
                item.asInterface = cursor.getInt(cursor.getColumnIndex("source"));
                item.GiftWishUploadImageAdapter = cursor.getLong(cursor.getColumnIndex("duration"));
                item.asBinder = cursor.getString(cursor.getColumnIndex("filepath"));
                list.add(item);
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            getListView.cancelAll(cursor);
        }
        return list;
    }

    /**
     * True when at least one playlist row has id songId; an empty id, a null cursor or an error
     * gives false.
     */
    public static boolean GiftWishUploadImageAdapter(String songId) {
        if (TextUtils.isEmpty(songId)) return false;

        Cursor cursor = addIntentOptions.GiftWishUploadImageAdapter().GiftWishUploadImageAdapter$GiftWishAddImageViewHolder(
                "select * from playlist where id == ?",
                new String[]{songId});

        if (null == cursor) {
            return false;
        }

        try {
            return cursor.moveToNext();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            getListView.cancelAll(cursor);
        }
    }

    /**
     * 获取列表数据（包含本地音乐数据和伴奏数据），按创建时间倒序
     *
     * @return 返回列表数据
     */
    public static ArrayList<getSubDecor> cancelAll() {
        ArrayList<getSubDecor> list = new ArrayList<getSubDecor>();
        Context context = ApplicationContextHolder.getContext();
        ContentResolver mResolver = context.getContentResolver();
        if (InkePermission.hasPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            Cursor localMusic = mResolver.query(
                    MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                    null, MediaStore.Audio.Media.IS_MUSIC + " != ?", new String[]{"0"}, null);
            if (localMusic == null) return null;
            while (localMusic.moveToNext()) {
                getSubDecor item = new getSubDecor();
                item.INotificationSideChannel$Stub = localMusic.getString(localMusic.getColumnIndexOrThrow(MediaStore.Audio.AudioColumns.TITLE));
                item.cancel = localMusic.getString(localMusic.getColumnIndexOrThrow(MediaStore.Audio.AudioColumns.ARTIST));
                item.asBinder = localMusic.getString(localMusic.getColumnIndexOrThrow(MediaStore.Audio.AudioColumns.DATA));
                // The media store gives milliseconds; integer division keeps whole seconds, e.g.
                // 185400 becomes 185.
                item.GiftWishUploadImageAdapter = localMusic.getInt(localMusic.getColumnIndexOrThrow(MediaStore.Audio.AudioColumns.DURATION)) / 1000;
                item.asInterface = 0;
                item.GiftWishUploadImageAdapter$GiftWishAddImageViewHolder = localMusic.getInt(localMusic.getColumnIndexOrThrow((MediaStore.Audio.AudioColumns.DATE_ADDED)));
                // Drops anything but mp3 first, then anything under 60 seconds, so a 59-second mp3
                // is also dropped.
                if (isExcludedFormat(item.asBinder)) continue;
                if (item.GiftWishUploadImageAdapter < 60) continue; // 小于60s丢弃

                // 本地音乐标题去除扩展名
                item.INotificationSideChannel$Stub = stripExtension(item.INotificationSideChannel$Stub);
                // Local songs get an id of title-dateAdded, e.g. title "Song" added at 1600000000
                // gives "Song-1600000000".
                item.INotificationSideChannel = item.INotificationSideChannel$Stub + "-" + item.GiftWishUploadImageAdapter$GiftWishAddImageViewHolder;
                list.add(item);
            }
            localMusic.close();
        } else {
            MainThreadToast.showText("无法获取本地音乐，请前往设置开启读写权限");
        }

        List<AccoModel> modelList = AccoDownloadStore.getInstance().getDownloaded();
        for (AccoModel model : modelList) {
            if (model != null && model.track != null) {
                getSubDecor item = new getSubDecor();
                item.INotificationSideChannel = String.valueOf(model.track.id);
                item.INotificationSideChannel$Stub = model.track.name;
                item.cancel = model.track.singer != null ? model.track.singer.name : "";
                // asInterface is 1 for a downloaded accompaniment and 0 for a local song. Duration
                // is the track audio length, or 0 when there is no audio.
                item.asBinder = AccompFiles.getAccompV2Path(model);
                item.GiftWishUploadImageAdapter = model.track.audio != null ? model.track.audio.length : 0;
                item.asInterface = 1;
                item.GiftWishUploadImageAdapter$GiftWishAddImageViewHolder = model.createTime;
                list.add(item);
            }
        }
        sortByCreateTimeDesc(list);

        return list;
    }

    /**
     * 扩展名过滤，只保留mp3
     */
    private static boolean isExcludedFormat(String filePath) {
        // An empty path is kept. Otherwise the text after the last dot decides, and a path with no
        // dot or ending in a dot yields an empty ext and is excluded. Only mp3 in any letter case
        // passes, e.g. a.MP3 is kept while a.flac or a.m4a is dropped.
        if (TextUtils.isEmpty(filePath)) return false;
        String ext = "";
        int pos = filePath.lastIndexOf('.');
        if (pos > -1 && pos < (filePath.length() - 1)) {
            ext = filePath.substring(pos + 1);
        }

        if ("flac".equalsIgnoreCase(ext)) return true;
        if ("ape".equalsIgnoreCase(ext)) return true;
        if (!"mp3".equalsIgnoreCase(ext)) return true;

        return false;
    }

    /**
     * 去除文件扩展名
     */
    private static String stripExtension(String filename) {
        if (TextUtils.isEmpty(filename)) return "";
        // Cuts at the last dot, e.g. "song.mp3" gives "song". A title with no dot comes back
        // unchanged, and one that starts with its only dot becomes empty.
        int pos = filename.lastIndexOf('.');
        if (pos > -1 && pos < (filename.length()) ) {
            filename = filename.substring(0,pos);
        }
        return filename;
    }

    /**
     * Sorts in place with the largest create time first. An empty list returns early, and any
     * exception from the sort is swallowed.
     */
    private static void sortByCreateTimeDesc(List<getSubDecor> list) {
        if (CollectionHelpers.isEmpty(list)) {
            return;
        }

        try {
            Collections.sort(list, new Comparator() {
                @Override
                public int compare(Object o1, Object o2) {
                    return compareByCreateTime((getSubDecor) o1, (getSubDecor) o2);
                }

                public int compareByCreateTime(getSubDecor info1, getSubDecor info2) {
                    long time1 = info1.GiftWishUploadImageAdapter$GiftWishAddImageViewHolder;
                    long time2 = info2.GiftWishUploadImageAdapter$GiftWishAddImageViewHolder;

                    if (time1 == time2) {
                        return 0;
                    } else {
                        // Comparing instead of subtracting avoids long-to-int overflow. Returns 1
                        // when the first item is older, so newer items sort ahead: times 5 and 9
                        // give 1 and 9 comes first.
                        return time1 < time2 ? 1 : -1;
                    }
                }
            });
        } catch (Exception e) {
        }
    }
}
