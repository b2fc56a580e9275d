/*
 * Scans the device's external image store for JPEG and PNG files on an AsyncTask and groups them
 * into one album per storage bucket, with a combined album placed first. scan() clears the cancel
 * flag and starts a new ScanTask. onScanStart runs before the query, queryAlbums runs in the
 * background, and the result is stored through ScannedAlbums before onScanComplete receives it.
 * cancel() sets a flag that the query loop checks on each row and also cancels the task, so
 * onPostExecute does not run for that task.
 */
package com.quavatro.cyvozo.photoselector.album;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.provider.MediaStore;

import com.galleza.lovepiggy.ScannedAlbums;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class ImageScanner {

  private Context context;
  private ScanTask scanTask;
  /**
   * Written by cancel() on the caller's thread and read by queryAlbums on the background thread;
   * scan() resets it to false.
   */
  private boolean cancelled = false;

  public ImageScanner(Context context) {
    this.context = context;
  }

  public void cancel() {
    cancelled = true;
    if (scanTask != null) {
      scanTask.cancel(true);
      scanTask = null;
    }
  }

  /**
   * Each call builds a fresh ScanTask because an AsyncTask can be executed only once; the previous
   * task reference is overwritten.
   */
  public void scan(ScanCallback callback) {
    cancelled = false;
    scanTask = new ScanTask(callback);
    scanTask.execute();
  }

  /**
   * Builds the album list from one MediaStore query and returns an empty list if no matching file
   * exists.
   */
  private List<PhotoAlbum> queryAlbums() {

    List<PhotoAlbum> photoAlbumList = new ArrayList<>();
    // Collects every scanned photo across all buckets; it is added only if at least one bucket
    // album exists.
    PhotoAlbum captureAlbum = new PhotoAlbum("所有照片");
    Uri mImageUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
    ContentResolver mContentResolver = context.getContentResolver();
    Cursor mCursor = null;
    try {
      // Sorting by DATE_MODIFIED descending means each album's photoList, and the combined list,
      // come out newest first.
      mCursor = mContentResolver.query(mImageUri, null, MediaStore.Images.Media.MIME_TYPE + "=? or " +
          MediaStore.Images.Media.MIME_TYPE + "=?", new String[]{"image/jpeg", "image/png"}, MediaStore.Images.Media.DATE_MODIFIED + " DESC");
      //分割目录
      HashMap<String, PhotoAlbum> photoAlbumHashMap = new HashMap<>();
      while (mCursor.moveToNext()) {
        if (cancelled) {
          // photoAlbumList is only filled after the loop, so a scan cancelled here returns an
          // empty list.
          return photoAlbumList;
        }
        String bucketId = mCursor.getString(mCursor.getColumnIndex(MediaStore.Images.Media.BUCKET_ID));//图片文件夹id
        String bucketName = mCursor.getString(mCursor.getColumnIndex(MediaStore.Images.Media.BUCKET_DISPLAY_NAME));//图片文件夹名称(内部存储、Camera)
        String dateTime = mCursor.getString(mCursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATE_ADDED));//添加时间
        String path = mCursor.getString(mCursor.getColumnIndex(MediaStore.Images.Media.DATA));
        //如果文件不存在，直接跳过
        if (!fileExists(path)) {
          continue;
        }
        // The first surviving row of a bucket creates its album and sets that photo as the cover
        // path, so every album holds at least one photo.
        if (!photoAlbumHashMap.containsKey(bucketId)) {
          PhotoAlbum photoAlbum = new PhotoAlbum();
          photoAlbum.name = bucketName;
          photoAlbum.count++;
          photoAlbum.path = path;
          PhotoInfo photoInfo = new PhotoInfo(path, dateTime);
          photoAlbum.photoList.add(photoInfo);
          // The same PhotoInfo instance is shared by the bucket album and the combined album.
          captureAlbum.photoList.add(photoInfo);
          captureAlbum.count++;
          photoAlbumHashMap.put(bucketId, photoAlbum);
        } else {
          PhotoAlbum photoAlbum = photoAlbumHashMap.get(bucketId);
          photoAlbum.count++;
          PhotoInfo photoInfo = new PhotoInfo(path, dateTime);
          photoAlbum.photoList.add(photoInfo);
          captureAlbum.photoList.add(photoInfo);
          captureAlbum.count++;
        }
      }
      // Bucket albums are appended in HashMap iteration order, not by date.
      Iterator<String> iterator = photoAlbumHashMap.keySet().iterator();
      while (iterator.hasNext()) {
        String key = iterator.next();
        PhotoAlbum photoAlbum = photoAlbumHashMap.get(key);
        photoAlbumList.add(photoAlbum);
      }
      //插入所有照片
      if (!photoAlbumList.isEmpty()) {
        // Takes the combined album's cover from the first listed bucket album's first photo; this
        // element always exists because every album starts with one photo.
        captureAlbum.path = photoAlbumList.get(0).photoList.get(0).path;
        photoAlbumList.add(0, captureAlbum);
      }
    } catch (Exception e) {
      e.printStackTrace();
    } finally {
      if (null != mCursor) {
        try {
          mCursor.close();
        } catch (Exception e) {
          e.printStackTrace();
        }
      }
    }
    return photoAlbumList;
  }

  /**
   * new File(null) throws NullPointerException, which is caught here, so a null path yields false
   * instead of failing the scan.
   */
  public boolean fileExists(String path) {
    try {
      return new File(path).exists();
    } catch (Exception e) {
      e.printStackTrace();
    }
    return false;
  }

  /**
   * AsyncTask delivers both callbacks on the main thread: onScanStart before the query and
   * onScanComplete after it.
   */
  public interface ScanCallback {
    void onScanStart();

    void onScanComplete(List<PhotoAlbum> albums);
  }

  class ScanTask extends AsyncTask<Void, Void, List<PhotoAlbum>> {

    ScanCallback callback;

    public ScanTask(ScanCallback callback) {
      this.callback = callback;
    }

    @Override
    protected void onPreExecute() {
      this.callback.onScanStart();
    }

    @Override
    protected List<PhotoAlbum> doInBackground(Void... voids) {
      return queryAlbums();
    }

    @Override
    protected void onPostExecute(List<PhotoAlbum> photoAlbums) {
      deliverAlbums(photoAlbums);
    }

    /**
     * The albums are stored before the callback fires, so a listener that reads ScannedAlbums
     * inside onScanComplete sees the new list.
     */
    protected void deliverAlbums(List<PhotoAlbum> photoAlbums) {
      ScannedAlbums.getInstance().setAlbums(photoAlbums);
      callback.onScanComplete(photoAlbums);
    }
  }
}
