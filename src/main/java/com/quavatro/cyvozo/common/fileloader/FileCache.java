/*
 * Creates, on construction, the cache directory whose path the subclass supplies; getCachePath
 * runs before subclass fields are set.
 */
package com.quavatro.cyvozo.common.fileloader;

import android.content.Context;

import java.io.File;

public abstract class FileCache {

    /**
     * 保存缓存文件的目录
     */
    private File cacheDir;

    public FileCache(Context context) {
        cacheDir = new File(getCachePath());
        if (!cacheDir.exists()) {
            cacheDir.mkdirs();
        }
    }

    public abstract String getCachePath();
}
