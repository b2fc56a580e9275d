package com.quavatro.cyvozo.business.room.acco.lyricloader;

import android.content.Context;

import com.galleza.lovepiggy.AppPaths;
import com.quavatro.cyvozo.common.fileloader.FileCache;

public class LrcFileCache extends FileCache {
    /**
     * This override returns AppPaths.lyricDir(), which is the only difference from
     * DrcFileCache.
     */
    @Override
    public String getCachePath() {
        return AppPaths.lyricDir();
    }

    public LrcFileCache(Context context) {
        super(context);
    }
}
