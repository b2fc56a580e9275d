package com.galleza.lovepiggy

import java.io.File

/**
 * The root directory of the app's own files: its directory on external storage when there is
 * one, else its internal files directory. The path ends with a separator.
 */
object StoragePathProvider {

    @JvmStatic
    fun getRootPath(): String {
        val context = ContextProvider.getContext()
        val dir = context.getExternalFilesDir(null) ?: context.filesDir
        return dir.absolutePath + File.separator
    }
}
