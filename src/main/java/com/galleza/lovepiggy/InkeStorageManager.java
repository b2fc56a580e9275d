/*
 * Static registry around one DiscardStorageClear set to 120 days, with a listener list that
 * notifyListeners walks in registration order. The static block registers the storage's cancelAll
 * listener first, so that listener is always in the list. ensureDirExists logs a failure instead
 * of throwing, and totalSize delegates to findGroupIndex.
 */
package com.galleza.lovepiggy;

import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.WorkerThread;

import com.quavatro.cyvozo.storage.DiscardStorageClear;

import java.io.File;
import java.io.IOException;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class InkeStorageManager {
    private static final DiscardStorageClear storage;
    private static final List<AppCompatTextViewAutoSizeHelper$Impl23> listeners;
    private static final long startTime;

    static {
        // The list must exist before the register call below, or the static initializer would
        // fail.
        listeners = new LinkedList<>();
        // 控制最多 120 天
        storage = new DiscardStorageClear(120, TimeUnit.DAYS);
        // This runs after storage is assigned, because register reads storage.cancelAll.
        register(storage.cancelAll);
        startTime = System.currentTimeMillis();
    }

    public static void register(@NonNull AppCompatTextViewAutoSizeHelper$Impl23 listener) {
        // A listener equal to one already in the list is ignored, so each listener is notified
        // only once per call.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
            // The storage's own listener is never passed on; any other listener is passed on only
            // when the static check returns true.
            if (listener != storage.cancelAll && AppCompatTextViewAutoSizeHelper$Impl23.GiftWishUploadImageAdapter()) {
                storage.GiftWishUploadImageAdapter(listener);
            }
        }
    }

    @WorkerThread
    public static void notifyListeners() {
        for (AppCompatTextViewAutoSizeHelper$Impl23 listener : listeners) {
            listener.INotificationSideChannel();
        }
    }

    @WorkerThread
    public static void cancelAll() {
        try {
            storage.cancel();
        } catch (IOException e) {
            // The checked IOException is rethrown wrapped, so callers see a RuntimeException.
            throw new RuntimeException(e);
        }
    }

    /**
     * Always returns dir, even when creation fails, so callers must check that it exists
     * themselves.
     */
    static File ensureDirExists(@NonNull File dir) {
        boolean isExists = dir.exists();
        if (isExists && dir.isDirectory()) {
            return dir;
        }
        // mkdir creates only the last path element; mkdirs is tried next to create missing parents
        // too.
        if (dir.mkdir()) {
            return dir;
        } else if (dir.mkdirs()) {
            return dir;
        }
        Log.w("InkeStorageManager", "makeSureDirExists: mkdir failed, dir = " + dir);
        return dir;
    }

    public static long totalSize() {
        return findGroupIndex.GiftWishUploadImageAdapter().cancel();
    }
}
