package com.galleza.lovepiggy

import android.content.Context
import java.io.File

/**
 * The app's cache directories: the external cache when there is one, else the internal cache.
 */
object FileDirs {

    @JvmStatic
    fun getCacheDir(context: Context): String {
        val dir = context.externalCacheDir ?: context.cacheDir
        return dir.absolutePath
    }

    /**
     * A named directory under the cache directory, made when missing.
     */
    @JvmStatic
    fun getCacheDirPath(context: Context, name: String): String {
        val dir = File(getCacheDir(context), name)
        if (!dir.exists()) {
            dir.mkdirs()
        }
        return dir.absolutePath
    }
}
