package com.galleza.lovepiggy

import java.io.File

/**
 * Where the app keeps its log files.
 */
object LogPaths {

    /**
     * The log directory for the given relative path under the app's files dir, e.g.
     * "MaiDian/log/upload" gives <files>/log/MaiDian/log/upload. The directory is created if
     * missing.
     */
    fun getDirectory(relativePath: String): String {
        val dir = File(File(ApplicationContextHolder.getAppContext().filesDir, "log"), relativePath)
        if (!dir.exists()) {
            dir.mkdirs()
        }
        return dir.absolutePath
    }
}
