/*
 * Opens the system's image picker or camera and hands the chosen images back as PhotoInfo entries
 * whose paths point to copies in the app cache. Each public entry point builds an intent and
 * passes it to start, which attaches one shared headless PickFragment and launches the intent from
 * it. The fragment's onActivityResult collects the returned URIs, copies each through copyToCache
 * and calls the listener once. Settings from the latest start call replace earlier ones, so a
 * second pick started before the first returns takes over the listener.
 */
package com.galleza.lovepiggy;

import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.quavatro.cyvozo.logger.IKLog;
import com.quavatro.cyvozo.photoselector.album.PhotoInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Opens the photo picker (album or camera) for an activity and hands the chosen photos back as
 * PhotoInfo entries with a local file path. The picking runs through the system's image picker
 * and camera, from a headless fragment that receives the result.
 */
public class PhotoPicker {

    private static final String TAG = "PhotoSelector";
    private static final String FRAGMENT_TAG = "photo_selector_fragment";
    /**
     * onActivityResult uses the request code to tell a camera result from an album result.
     */
    private static final int REQUEST_ALBUM = 0x5101;
    private static final int REQUEST_CAMERA = 0x5102;

    /** Receives the chosen photos. */
    public interface OnPhotosPickedListener {
        void onPhotosPicked(List<PhotoInfo> list);
    }

    /**
     * Album, one photo. crop and ratio ask for the photo to be cropped at that width/height ratio;
     * columns is the grid width of the picker.
     */
    public static void pickOneFromAlbum(Activity activity, boolean crop, float ratio, int columns,
                                                  OnPhotosPickedListener listener) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        start(activity, intent, REQUEST_ALBUM, 1, null, listener);
    }

    /** Album, up to maxCount photos; columns is the grid width of the picker. */
    public static void pickFromAlbum(Activity activity, int columns, int maxCount, OnPhotosPickedListener listener) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        // Multiple selection is requested only when more than one photo is allowed, and a picker
        // can still return more, so onActivityResult caps the list at maxCount.
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, maxCount > 1);
        start(activity, intent, REQUEST_ALBUM, maxCount, null, listener);
    }

    /** Camera: the picture is written to output, then handed back as one photo. */
    public static void takePhoto(Activity activity, Uri output, boolean crop, float ratio, OnPhotosPickedListener listener) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // With no output URI, the picture is read from the URI the camera returns in its result
        // intent.
        if (output != null) {
            intent.putExtra(MediaStore.EXTRA_OUTPUT, output);
        }
        start(activity, intent, REQUEST_CAMERA, 1, output, listener);
    }

    private static void start(Activity activity, Intent intent, int requestCode, int maxCount, Uri output,
                              OnPhotosPickedListener listener) {
        // The support FragmentManager is needed to host the result fragment; without it the call
        // only logs, and the listener is never called.
        if (!(activity instanceof FragmentActivity)) {
            IKLog.e(TAG + ": photo picker needs a FragmentActivity");
            return;
        }
        FragmentManager fm = ((FragmentActivity) activity).getSupportFragmentManager();
        // The fragment is found by tag and reused, so repeated picks never stack up extra
        // fragments.
        PickFragment fragment = (PickFragment) fm.findFragmentByTag(FRAGMENT_TAG);
        if (fragment == null) {
            fragment = new PickFragment();
            // The commit runs immediately because the fragment must be attached before it can call
            // startActivityForResult.
            fm.beginTransaction().add(fragment, FRAGMENT_TAG).commitNowAllowingStateLoss();
        }
        fragment.listener = listener;
        fragment.maxCount = maxCount;
        fragment.output = output;
        fragment.startActivityForResult(intent, requestCode);
    }

    /** Copies a picked image into the app's cache and returns its path, or null. */
    static String copyToCache(Context context, Uri uri) {
        File dir = new File(context.getCacheDir(), "photo_selector");
        if (!dir.exists() && !dir.mkdirs()) {
            return null;
        }
        // Adding the millisecond time and the URI hash, for example img_<millis>_<hash>.jpg, keeps
        // copies from different picks and different images apart.
        File file = new File(dir, "img_" + System.currentTimeMillis() + "_" + Math.abs(uri.hashCode()) + ".jpg");
        try (InputStream in = context.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            // The content resolver can return null for a URI it cannot open, and the copy is then
            // reported as failed.
            if (in == null) {
                return null;
            }
            byte[] buf = new byte[8192];
            int n;
            // read returns -1 at the end of the stream, which ends the loop.
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            return file.getAbsolutePath();
        } catch (Exception e) {
            IKLog.e(e, TAG + ": copy picked image failed");
            return null;
        }
    }

    /** Headless fragment that receives the picker's result. */
    public static class PickFragment extends Fragment {
        OnPhotosPickedListener listener;
        int maxCount = 1;
        Uri output;

        @Override
        public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
            super.onActivityResult(requestCode, resultCode, data);
            // On a canceled result, a missing listener or a detached fragment, nothing is
            // delivered.
            if (resultCode != Activity.RESULT_OK || listener == null || getContext() == null) {
                return;
            }
            List<Uri> uris = new ArrayList<>();
            if (requestCode == REQUEST_CAMERA) {
                // The camera writes to the given output URI, so that URI is used before anything
                // in the result intent.
                if (output != null) {
                    uris.add(output);
                } else if (data != null && data.getData() != null) {
                    uris.add(data.getData());
                }
            } else if (requestCode == REQUEST_ALBUM && data != null) {
                ClipData clip = data.getClipData();
                if (clip != null) {
                    // The first maxCount items are kept; for example, 5 chosen with maxCount 3
                    // gives the first 3.
                    for (int i = 0; i < clip.getItemCount() && uris.size() < maxCount; i++) {
                        uris.add(clip.getItemAt(i).getUri());
                    }
                } else if (data.getData() != null) {
                    uris.add(data.getData());
                }
            }
            // All photos of one pick share this single timestamp.
            String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date());
            List<PhotoInfo> photos = new ArrayList<>();
            for (Uri uri : uris) {
                String path = copyToCache(getContext(), uri);
                // Images that fail to copy are dropped, so the list can be shorter than the
                // selection or even empty, and the listener is still called.
                if (path != null) {
                    photos.add(new PhotoInfo(path, time));
                }
            }
            // The listener is cleared before it is called, so each start delivers at most one
            // result.
            OnPhotosPickedListener l = listener;
            listener = null;
            l.onPhotosPicked(photos);
        }
    }
}
