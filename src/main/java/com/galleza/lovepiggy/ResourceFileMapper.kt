/*
 * Maps a downloaded resource to the file with its fileName inside BgDirectory.
 */
package com.galleza.lovepiggy

import java.io.File
import rx.functions.Func1

internal object ResourceFileMapper : Func1<DynamicBgResource, File> {
    override fun call(res: DynamicBgResource): File {
        val folder = BgDirectory.path()
        return File(folder, res.fileName())
    }
}
