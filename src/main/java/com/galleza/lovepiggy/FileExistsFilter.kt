package com.galleza.lovepiggy

import java.io.File

internal object FileExistsFilter : getDesiredAnchoredChildRectWithoutConstraints<File?, Boolean> {
    /**
     * A null file counts as not existing.
     */
    override fun call(f: File?): Boolean = f?.exists() ?: false
}
