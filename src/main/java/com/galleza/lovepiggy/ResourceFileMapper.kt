package com.galleza.lovepiggy

import java.io.File

internal object ResourceFileMapper : getDesiredAnchoredChildRectWithoutConstraints<DynamicBgResource, File> {
    override fun call(res: DynamicBgResource): File {
        val folder = BgDirectory.path()
        // Uses the same folder that DownloadRequestFactory downloads into.
        return File(folder, res.fileName())
    }
}
