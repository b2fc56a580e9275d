package com.quavatro.cyvozo.business.room.acco.lyricloader;

import android.content.Context;

import com.galleza.lovepiggy.getHeaderView;
import com.quavatro.cyvozo.common.fileloader.FileCache;

public class LrcFileCache extends FileCache {
    /**
     * This override returns getHeaderView.connect(), which is the only difference from
     * DrcFileCache.
     */
    @Override
    public String getCachePath() {
        return getHeaderView.connect();
    }

    public LrcFileCache(Context context) {
        super(context);
    }
}
