/*
 * Lists JPEG and PNG images from the external MediaStore, newest modified first, building one
 * GalleryMediaItem per row. Each kept item is reported to an optional listener as it is added.
 * Because the flag is volatile, cancel may come from another thread; it stops the scan at the next
 * row and the partial list is returned. The flag is never reset, so later loadImages calls on a
 * cancelled loader return an empty list.
 */
package com.galleza.lovepiggy;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.quavatro.cyvozo.common.widget.gallery.GalleryMediaItem;

import java.util.ArrayList;
import java.util.List;

public class GalleryMediaLoader {

    private Context context;
    private volatile boolean cancelled = false;
    private OnItemLoadedListener listener;

    public GalleryMediaLoader() {
        context = AppContext.get();
        cancelled = false;
    }

    public List<GalleryMediaItem> loadImages() {
        List<GalleryMediaItem> list = new ArrayList<GalleryMediaItem>();
        Uri uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        ContentResolver contentResolver = context.getContentResolver();
        Cursor cursor = null;
        try {
            cursor = contentResolver.query(uri, null, MediaStore.Images.Media.MIME_TYPE + "=? or "
                    + MediaStore.Images.Media.MIME_TYPE + "=?", new String[]{"image/jpeg", "image/png"}, MediaStore.Images.Media.DATE_MODIFIED + " DESC");
            // A null cursor from query throws here and is caught below, so the method then returns
            // an empty list.
            while (cursor.moveToNext()) {
                if (cancelled) {
                    break;
                }
                String path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
                String thumbnailId = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media._ID));
                String date = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATE_ADDED));
                GalleryMediaItem item = new GalleryMediaItem(1);
                item.date = date;
                item.picUrl = path;
                // A non-numeric ID throws NumberFormatException, which ends the scan with the rows
                // gathered so far.
                item.thumbnailId = Integer.parseInt(thumbnailId);
                // Rows whose file is missing on disk are dropped after the item is built, and they
                // never reach the listener.
                if (!FileUtils.exists(path)) {
                    continue;
                }
                list.add(item);
                if (listener != null) {
                    listener.onItemLoaded(item);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Throwable e) {
            // other throwables are swallowed too; the items loaded so far are returned
        } finally {
            CloseUtils.closeQuietly(cursor);
        }
        return list;
    }

    public void cancel() {
        cancelled = true;
    }

    public GalleryMediaLoader setListener(OnItemLoadedListener listener) {
        this.listener = listener;
        return this;
    }

    public interface OnItemLoadedListener {
        void onItemLoaded(GalleryMediaItem item);
    }

}
