/*
 * Describes one app subdirectory under a root picked by a ValueProvider. The static providers give
 * the internal files, external storage, cache and external cache roots; both external ones fall
 * back to their internal peer. A Builder collects the subdirectory, provider and cleaners. getDir
 * creates and caches the path, resolve finds a file in it, and migrate runs the cleaners.
 */
package com.galleza.lovepiggy;

import android.os.Environment;

import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;

import com.quavatro.cyvozo.base.utils.permission.InkePermission;
import com.quavatro.cyvozo.logger.IKLog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class FileDirectory {
    public final static ValueProvider<File> filesDirProvider = new ValueProvider<File>() {
        @Override
        public File get() {
            // Providers compute their File on each get, but getDir caches the first result, so a
            // FileDirectory keeps its first choice of root.
            File dir = new File(AppContextHolder.getContext().getFilesDir(), dirName());
            return dir;
        }
    };
    public final static ValueProvider<File> externalDirProvider = new ValueProvider<File>() {
        @Override
        public File get() {
            File dir;
            // External storage is used only when it is mounted and the write permission is
            // granted; otherwise this falls back to the internal files root.
            if (isExternalWritable()) {
                dir = new File(Environment.getExternalStorageDirectory(), dirName());
            } else {
                dir = filesDirProvider.get();
            }
            return dir;
        }
    };
    public final static ValueProvider<File> cacheDirProvider = new ValueProvider<File>() {
        @Override
        public File get() {
            File dir = new File(AppContextHolder.getContext().getCacheDir(), dirName());
            return dir;
        }
    };
    public final static ValueProvider<File> externalCacheDirProvider = new ValueProvider<File>() {
        @Override
        public File get() {
            File dir;
            if (isExternalWritable()) {
                dir = new File(AppContextHolder.getContext().getExternalCacheDir(), dirName());
            } else {
                dir = cacheDirProvider.get();
            }
            return dir;
        }
    };

    @NonNull
    private final String subDir;
    @Nullable
    private final File legacyDir;
    private final boolean autoCreate;
    private volatile File baseDir;

    @NonNull
    final ValueProvider<File> dirProvider;
    @NonNull
    private final DirCleaner cleaner;

    private static String dirName() {
        // Test builds get a different folder name, so they never share a folder with normal
        // builds.
        return !BuildEnv.isTest() ? "Inke" : "Inke.Test";
    }

    public static boolean isExternalWritable() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                && InkePermission.hasPermission("android.permission.WRITE_EXTERNAL_STORAGE");
    }

    private FileDirectory(Builder builder) {
        dirProvider = builder.dirProvider;
        subDir = builder.subDir;
        autoCreate = builder.autoCreate;
        cleaner = new DirCleaner.Composite(builder.cleaners);
        legacyDir = builder.legacyDir;
    }

    @NonNull
    public File getDir() {
        // The lock stops two first callers from both creating the directory. volatile makes the
        // cached File visible across threads.
        synchronized (this) {
            if (baseDir == null) {
                // ensureDir is applied to the root first and then to the subdirectory inside it.
                baseDir = StorageHelper.ensureDir(new File(StorageHelper.ensureDir(dirProvider.get()), subDir));
            }
            return baseDir;
        }
    }

    /**
     * Prefers the file under the current directory. If only a legacy copy exists, it is moved
     * here. If the move fails, the legacy path is returned so callers still reach the existing
     * data. If neither exists, the new, uncreated path is returned.
     */
    public File resolve(String name) {
        File file = new File(getDir(), name);
        if (file.exists()) {
            return file;
        }
        if (legacyDir != null) {
            File oldFile = new File(legacyDir, name);
            if (oldFile.exists() && !file.exists()) {
                if (oldFile.renameTo(file)) {
                    return file;
                } else {
                    IKLog.w("rename失败, from:" + oldFile + ", to: " + file);
                    return oldFile;
                }
            }
        }

        return file;
    }

    @WorkerThread
    public void migrate() {
        File baseDir = getDir();
        if (cleaner.shouldClean(baseDir)) {
            cleaner.clean(baseDir);
        }
    }

    public boolean isAutoCreate() {
        return autoCreate;
    }

    public static Builder builder(String subDir) {
        return new Builder(subDir);
    }

    public static class Builder {
        private final String subDir;
        private volatile ValueProvider<File> dirProvider;
        private File legacyDir;
        private boolean autoCreate;
        private final List<DirCleaner> cleaners;

        public Builder(String subDir) {
            // Defaults: the internal files root, autoCreate on and no cleaners.
            dirProvider = FileDirectory.filesDirProvider;
            autoCreate = true;
            cleaners = new ArrayList<>();
            this.subDir = subDir;
        }

        public Builder setDirProvider(@NonNull ValueProvider<File> dirProvider) {
            this.dirProvider = dirProvider;
            return this;
        }

        public Builder setAutoCreate(boolean autoCreate) {
            this.autoCreate = autoCreate;
            return this;
        }

        /**
         * Each call adds another expiry cleaner. keepDays(7) adds one that works on a seven-day
         * window, and calling it twice keeps both.
         */
        public Builder keepDays(@IntRange(from = 1) int days) {
            cleaners.add(new ExpiryCleaner(days, TimeUnit.DAYS));
            return this;
        }

        @NonNull
        public FileDirectory build() {
            return new FileDirectory(this);
        }
    }
}
