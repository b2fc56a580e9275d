package com.quavatro.cyvozo.business.room.acco.drcloader;

import android.content.Context;

import com.galleza.lovepiggy.AppPaths;
import com.quavatro.cyvozo.common.fileloader.FileCache;

public class DrcFileCache extends FileCache {
    /**
     * This override returns AppPaths.drcDir(), which is the only difference from
     * LrcFileCache.
     */
    @Override
    public String getCachePath() {
        return AppPaths.drcDir();
    }

    public DrcFileCache(Context context) {
        super(context);
    }
}
