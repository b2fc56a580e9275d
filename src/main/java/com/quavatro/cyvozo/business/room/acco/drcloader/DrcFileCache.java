package com.quavatro.cyvozo.business.room.acco.drcloader;

import android.content.Context;

import com.galleza.lovepiggy.getHeaderView;
import com.quavatro.cyvozo.common.fileloader.FileCache;

public class DrcFileCache extends FileCache {
    /**
     * This override returns getHeaderView.setDefaultImpl(), which is the only difference from
     * LrcFileCache.
     */
    @Override
    public String getCachePath() {
        return getHeaderView.setDefaultImpl();
    }

    public DrcFileCache(Context context) {
        super(context);
    }
}
