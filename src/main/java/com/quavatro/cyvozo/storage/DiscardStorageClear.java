/*
 * Tracks Storage directories that are marked clearable and deletes those that have not been
 * registered again within a set interval. Each registration is a small JSON record kept in a
 * private, non-clearable Storage, in a file named by a hash of the tracked directory's path.
 * Registering a directory again rewrites its record with a fresh time stamp, while registering a
 * non-clearable one removes its record. clearExpired later scans these records on a worker thread
 * and removes expired directories together with their records.
 */
package com.quavatro.cyvozo.storage;

import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.annotation.WorkerThread;

import com.galleza.lovepiggy.AsyncTasks;
import com.galleza.lovepiggy.FileIoUtils;
import com.galleza.lovepiggy.FileUtils;
import com.galleza.lovepiggy.HashUtils;
import com.galleza.lovepiggy.JsonUtils;
import com.galleza.lovepiggy.Storage;
import com.galleza.lovepiggy.TimeUtils;
import com.quavatro.cyvozo.base.utils.ProguardKeep;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

public class DiscardStorageClear {
    /**
     * Registry of tracked directories, one JSON file per directory; it is itself built
     * non-clearable.
     */
    @NonNull
    public final Storage storage = Storage.builder("storage.clear-discard")
                .root(Storage.DEFAULT_ROOT)
                .clearable(false)
                .build();
    private final long clearIntervalMillis;

    /**
     * The interval is converted once to milliseconds, e.g. (7, TimeUnit.DAYS) gives 604,800,000.
     */
    public DiscardStorageClear(@IntRange(from = 1) int expiredDuration, TimeUnit timeUnit) {
        clearIntervalMillis = timeUnit.toMillis(expiredDuration);
    }

    /**
     * A non-clearable storage has any earlier record deleted synchronously on the caller's thread,
     * so it is never cleared later.
     */
    public void register(@NonNull final Storage storage) {
        if (!storage.isClearable()) {
            RegisterStorageItem registerStorageItem = new RegisterStorageItem(storage);
            File registerStorageItemFile = this.storage.getFile(registerStorageItem.getKey());
            if (registerStorageItemFile.exists())
                FileUtils.delete(registerStorageItemFile);
        } else {
            // A clearable storage has its record written off the caller's thread, overwriting any
            // previous record for the same path and so resetting its expiry clock.
            AsyncTasks.submit(new Callable<Void>() {
                @Override
                public Void call() throws Exception {
                    RegisterStorageItem registerStorageItem = new RegisterStorageItem(storage);
                    File registerStorageItemFile = DiscardStorageClear.this.storage.getFile(registerStorageItem.getKey());
                    FileIoUtils.writeString(JsonUtils.toJson(registerStorageItem), registerStorageItemFile);
                    return null;
                }
            });
        }
    }

    /**
     * A record whose JSON cannot be read into an item is left in place, and an IOException while
     * reading any file stops the scan and propagates.
     */
    @WorkerThread
    public void clearExpired() throws IOException {
        File[] registerStorageItems = storage.getDir().listFiles();
        if (registerStorageItems == null) return;
        for (File storageItemFile : registerStorageItems) {
            RegisterStorageItem storageItem = JsonUtils.fromJson(FileIoUtils.readString(storageItemFile), RegisterStorageItem.class);
            if (storageItem != null) {
                if (!storageItem.clearable) continue;

                // Expiry counts from the last registration, e.g. with a 7-day interval a record
                // last written 8 days ago is cleared and one written 6 days ago is kept.
                boolean clearExpired = TimeUtils.now() - storageItem.lastRegisterTime >= clearIntervalMillis;
                if (!clearExpired) continue;

                File file = new File(storageItem.storagePath);
                // The directory's contents are cleaned before the directory itself is deleted; the
                // record file is deleted even when the directory no longer exists.
                if (file.exists() && file.isDirectory()) {
                    FileIoUtils.cleanDirectory(file);
                    FileUtils.delete(file);
                }
                FileUtils.delete(storageItemFile);
            }
        }
    }

    /**
     * The JSON record for one registration; the constructor overwrites the field initializers, and
     * version always stays 1.
     */
    static class RegisterStorageItem implements ProguardKeep {
        boolean clearable = true;
        String storagePath = "";
        long lastRegisterTime = TimeUtils.now();
        int version = 1;

        RegisterStorageItem(Storage storage) {
            this.clearable = storage.isClearable();
            this.storagePath = storage.getDir().getAbsolutePath();
            this.lastRegisterTime = TimeUtils.now();
        }

        /**
         * The key depends only on the absolute path, so the same directory always maps to the same
         * record file.
         */
        public String getKey() {
            return HashUtils.hash(storagePath);
        }

        @Override
        public String toString() {
            return "RegisterStorageItem{" +
                    "clearable=" + clearable +
                    ", storagePath='" + storagePath + '\'' +
                    ", lastRegisterTime=" + lastRegisterTime +
                    ", version=" + version +
                    '}';
        }
    }
}
