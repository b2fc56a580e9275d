package com.galleza.lovepiggy

import android.content.Context
import com.galleza.common.appupdate.entity.UpdateEntity

/**
 * What an update prompt works with: the context the check was started from, and the download of
 * the new package (installed once it is complete).
 */
interface UpdateHost {
    fun context(): Context

    /**
     * Downloads the entity's package; the listener, when given, hears start, progress, failure
     * and completion.
     */
    fun showProgress(entity: UpdateEntity, listener: ApkDownloadListener?)
}
