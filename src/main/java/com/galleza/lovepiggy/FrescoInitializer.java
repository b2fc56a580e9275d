/*
 * Builds and installs the Fresco image pipeline: an OkHttp-backed builder with a memory-trim
 * registry hooked to system callbacks, RGB_565 bitmaps, downsampling, and two disk caches under
 * the directory from AppPaths.newImageDir(). initialize builds that configuration and passes it to
 * Fresco.initialize, while createConfigBuilder returns the builder unbuilt. Each disk cache helper
 * creates its directory if missing, then caps the cache at 40, 20 or 10 MiB as free disk space
 * falls.
 */
package com.galleza.lovepiggy;

import android.content.Context;
import android.graphics.Bitmap;

import com.facebook.cache.disk.DiskCacheConfig;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.backends.okhttp3.OkHttpImagePipelineConfigFactory;
import com.facebook.imagepipeline.core.ImagePipelineConfig;

import java.io.File;

public class FrescoInitializer {

    private static String baseDir() {
        return AppPaths.newImageDir();
    }

    static void initialize(Context context) {
        Fresco.initialize(context, createConfigBuilder(context).build());
    }

    public static ImagePipelineConfig.Builder createConfigBuilder(Context context) {
        // Registering the registry with the context lets Android's onTrimMemory and onLowMemory
        // calls reach every trimmable that Fresco registers in it.
        MemoryTrimRegistry memoryTrimmableRegistry = new MemoryTrimRegistry();
        context.registerComponentCallbacks(memoryTrimmableRegistry);

        ImagePipelineConfig.Builder builder = OkHttpImagePipelineConfigFactory
                .newBuilder(context,
                        removeTabAt.INSTANCE
                                .GiftWishUploadImageAdapter())
                .setBitmapMemoryCacheParamsSupplier(new onStopNestedScroll(ApplicationContextHolder.getActivityManager()))
                .setBitmapsConfig(bitmapConfig())
                .setDownsampleEnabled(true)
                .setExecutorSupplier(new onStartNestedScroll())
                .setMainDiskCacheConfig(mainDiskCacheConfig())

                .setSmallImageDiskCacheConfig(smallImageDiskCacheConfig())
                .setMemoryTrimmableRegistry(memoryTrimmableRegistry);

        return builder;
    }

    private static DiskCacheConfig mainDiskCacheConfig() {
        // The base path is joined without a separator, so the created directory matches the
        // cache's base/cache location only when baseDir() ends with one.
        String dir = baseDir() + "cache";
        File file = new File(dir);
        if (!file.exists()) {
            file.mkdirs();
        }
        // 1024 * 1024 * 40 is 41,943,040 bytes, well within int range; the low-space limits are 20
        // MiB and 10 MiB.
        return DiskCacheConfig.newBuilder(
                ApplicationContextHolder.getAppContext()
        )
                .setBaseDirectoryPath(new File(baseDir()))
                .setBaseDirectoryName("cache")
                .setMaxCacheSize(1024 * 1024 * 40)
                .setMaxCacheSizeOnLowDiskSpace(1024 * 1024 * 20)
                .setMaxCacheSizeOnVeryLowDiskSpace(1024 * 1024 * 10)
                .setVersion(0)
                .build();
    }


    @androidx.annotation.NonNull
    private static Bitmap.Config bitmapConfig() {
        // RGB_565 stores 2 bytes per pixel and no alpha, half the memory of ARGB_8888.
        return Bitmap.Config.RGB_565;
    }

    private static DiskCacheConfig smallImageDiskCacheConfig() {
        // Small images get their own cache under baseDir() + "small", with the same size limits as
        // the main cache.
        String dir = baseDir() + "small" + File.separator + "cache";
        File file = new File(dir);
        if (!file.exists()) {
            file.mkdirs();
        }
        return DiskCacheConfig.newBuilder(ApplicationContextHolder.getAppContext())
                .setBaseDirectoryPath(new File(baseDir() + "small"))
                .setBaseDirectoryName("cache")
                .setMaxCacheSize(1024 * 1024 * 40)
                .setMaxCacheSizeOnLowDiskSpace(1024 * 1024 * 20)
                .setMaxCacheSizeOnVeryLowDiskSpace(1024 * 1024 * 10)
                .setVersion(0)
                .build();
    }

}
