/*
 * Stream predicate that passes only non-null files existing on disk.
 */
package com.galleza.lovepiggy

import java.io.File
import rx.functions.Func1

internal object FileExistsFilter : Func1<File?, Boolean> {
    override fun call(f: File?): Boolean = f?.exists() ?: false
}
