/*
 * Turns each incoming Int, which call ignores, into a download of the named resource into
 * BgDirectory under the name FileNames.toFileName gives, and returns BgResourceDownloader's
 * observable for it.
 */
package com.galleza.lovepiggy

import com.quavatro.cyvozo.network.download.param.ReqDonwloadParam
import rx.functions.Func1

internal class DownloadRequestFactory(private val resourceName: String) :
    Func1<Int, CallObservable<out DynamicBgResource?>> {
    override fun call(t: Int?): CallObservable<out DynamicBgResource?> {
        val param = ReqDonwloadParam(resourceName)
        param.folder = BgDirectory.path()
        param.fileName = FileNames.toFileName(resourceName)
        return BgResourceDownloader.download(param)
    }
}
