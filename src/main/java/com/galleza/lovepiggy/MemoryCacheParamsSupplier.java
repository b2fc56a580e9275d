/*
 * Gives Fresco bitmap memory cache limits sized from the app's memory class. Each get() builds new
 * MemoryCacheParams with a byte cap from getMaxCacheSize and a cap of 256 entries; the remaining
 * limits are unbounded.
 */
package com.galleza.lovepiggy;

import android.app.ActivityManager;
import android.util.Log;

import com.facebook.common.internal.Supplier;
import com.facebook.common.util.ByteConstants;
import com.facebook.imagepipeline.cache.MemoryCacheParams;

/**
 * <p>
 * 按设备内存等级配置 Bitmap 内存缓存大小
 */
/*package*/ class MemoryCacheParamsSupplier implements Supplier {

    private final ActivityManager activityManager;

    @Override
    public Object get() {
        return getMemoryCacheParams();
    }

    MemoryCacheParamsSupplier(ActivityManager activityManager) {
        this.activityManager = activityManager;
    }

    public MemoryCacheParams getMemoryCacheParams() {
        final int maxCacheSize = getMaxCacheSize();

        if (AppContext.isDebug()) {
            Log.e("BitmapMemoryCache", "maxCacheSize = " + maxCacheSize);
        }

        // After the byte cap, at most 256 entries are cached; the eviction queue size, eviction
        // queue entries and per-entry size are all left at Integer.MAX_VALUE.
        return new MemoryCacheParams(
                maxCacheSize,
                256,
                Integer.MAX_VALUE,
                Integer.MAX_VALUE,
                Integer.MAX_VALUE);
    }

    private int getMaxCacheSize() {
        // Converts the memory class from megabytes to bytes.
        final int maxMemory = Math.min(activityManager.getMemoryClass() * ByteConstants.MB, Integer.MAX_VALUE);
        // Below 32 MB the cap is 4 MB and below 64 MB it is 6 MB. Otherwise it is a fifth of the
        // heap, capped at 20 MB: 96 MB gives 19.2 MB and 128 MB gives 20 MB.
        if (maxMemory < 32 * ByteConstants.MB) {
            return 4 * ByteConstants.MB;
        } else if (maxMemory < 64 * ByteConstants.MB) {
            return 6 * ByteConstants.MB;
        } else {
            return Math.min(20 * ByteConstants.MB, maxMemory / 5);
        }
    }
}
