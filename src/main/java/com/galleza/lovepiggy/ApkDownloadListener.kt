package com.galleza.lovepiggy

import java.io.File

/**
 * Progress of an update package download, called on the main thread. onComplete returns true when
 * the package should be installed now.
 */
interface ApkDownloadListener {
    fun onStart()

    /** progress runs from 0 to 1; total is the package size in bytes (-1 when unknown). */
    fun onProgress(progress: Float, total: Long)

    fun onError(e: Throwable?)

    fun onComplete(file: File): Boolean
}
