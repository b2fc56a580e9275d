/*
 * Caches response bodies by URL in one DiskCache rooted under the app's files directory. The
 * DiskCache is created on the first put or get and then shared.
 */
package com.galleza.lovepiggy;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.VisibleForTesting;

import com.quavatro.cyvozo.base.utils.guava.Suppliers;

import java.io.File;

public class HttpCacheProvider {
    private static final ValueSupplier<DiskCache> supplier = Suppliers.memoize(Suppliers.synchronizedSupplier(new ValueSupplier<DiskCache>() {
        @Override
        public DiskCache get() {
            // AppContextHolder must already hold a context when put or get is first called,
            // because the cache is built lazily at that point.
            final Context context = AppContextHolder.getContext();
            String cacheDir = cacheDirPath(context);
            return new DiskCache(new File(cacheDir));
        }
    }));

    /**
     * Get the cache directory path.
     *
     * @param context Application Context
     */
    @NonNull
    @VisibleForTesting
    public static String cacheDirPath(Context context) {
        return context.getFilesDir().getAbsolutePath().concat("HttpCache");
    }

    public static void put(String url, String body) {
        supplier.get().put(url, body);
    }

    public static String get(String url) {
        return supplier.get().get(url);
    }
}
