package com.galleza.lovepiggy;

import android.content.Context;

import java.io.File;

/**
 * A named directory of small files in the app's storage: under files/ when persistent, else under
 * cache/. A new version starts an empty directory, so entries of an older version are not seen.
 */
public class FileCache {
    /** Private to the app (Context.MODE_PRIVATE). */
    public static final int DEFAULT_MODE = Context.MODE_PRIVATE;

    private final String name;
    private final boolean persistent;
    private final int version;
    private final int mode;

    private FileCache(Builder builder) {
        this.name = builder.name;
        this.persistent = builder.persistent;
        this.version = builder.version;
        this.mode = builder.mode;
    }

    public static Builder builder(String name) {
        return new Builder(name);
    }

    /** The directory of this cache, made when missing. */
    public File getDir() {
        Context context = GlobalContext.getAppContext();
        File root = persistent ? context.getFilesDir() : context.getCacheDir();
        File dir = new File(root, name + "_v" + version);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    /** The file of that name in this cache (it may not exist yet). */
    public File getFile(String fileName) {
        return new File(getDir(), fileName);
    }

    public static class Builder {
        private final String name;
        private boolean persistent;
        private int version = 1;
        private int mode = DEFAULT_MODE;

        Builder(String name) {
            this.name = name;
        }

        public Builder persistent(boolean persistent) {
            this.persistent = persistent;
            return this;
        }

        public Builder version(int version) {
            this.version = version;
            return this;
        }

        public Builder mode(int mode) {
            this.mode = mode;
            return this;
        }

        public FileCache build() {
            return new FileCache(this);
        }
    }
}
