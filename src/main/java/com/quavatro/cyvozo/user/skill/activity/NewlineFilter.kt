/*
 * Returns an empty string, which discards the insertion, only when source equals a single newline
 * string; otherwise returns null, which keeps the source as given.
 */
package com.quavatro.cyvozo.user.skill.activity

import android.text.InputFilter
import android.text.Spanned

object NewlineFilter : InputFilter {
    override fun filter(
        source: CharSequence?,
        start: Int,
        end: Int,
        dest: Spanned?,
        dstart: Int,
        dend: Int
    ): CharSequence? {
        if (source == "\n")
            return ""
        else
            return null
    }
}
