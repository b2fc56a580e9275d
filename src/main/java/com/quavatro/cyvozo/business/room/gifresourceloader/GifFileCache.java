/*
 * Supplies the FileCache base with the GIF directory from AppPaths as its cache location, so GIF
 * files it handles are stored there.
 */
package com.quavatro.cyvozo.business.room.gifresourceloader;

import android.content.Context;

import com.galleza.lovepiggy.AppPaths;
import com.quavatro.cyvozo.common.fileloader.FileCache;

/**
 * Gif文件缓存实现
 */
public class GifFileCache extends FileCache {
    public GifFileCache(Context context) {
        super(context);
    }

    @Override
    public String getCachePath() {
        return AppPaths.gifDir();
    }
}
