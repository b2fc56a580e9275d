/*
 * Builds app storage paths and tries to create their directories, returning each path even when
 * creation fails.
 */
package com.galleza.lovepiggy

import android.text.TextUtils

import java.io.File

object StorageDirs {

    fun getRootDir(): String? {
        return ensureDir(StoragePathProvider.getRootPath())
    }

    /**
     * Appends "voice" and a separator to the root path, and runs the directory creation again for
     * the result.
     */
    fun getVoiceDir(): String? = ensureDir(getRootDir() + "voice" + File.separator)

    private fun mkdirs(path: String?): Boolean {
        // An empty or null path creates nothing and returns false.
        if (!TextUtils.isEmpty(path)) {
            val root = File(path)
            if (root.exists()) {
                return true
            }

            // up to five attempts
            for (i in 1..5) {
                if (root.mkdirs()) {
                    return true
                }
            }
        }

        return false
    }

    private fun ensureDir(path: String?): String? {
        // The creation result is ignored, so callers cannot tell from the return value whether the
        // directory exists.
        mkdirs(path)
        return path
    }
}
