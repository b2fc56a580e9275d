/*
 * Holds two text and code pairs plus a mode that chooses between them. Mode 0 selects the primary
 * pair, and any other value, including the default 1, selects the secondary pair. Subclasses
 * define onToggle.
 */
package com.galleza.lovepiggy

import android.text.TextUtils

abstract class ToggleOption {

    private val primary: String?
    private val secondary: String?
    private val primaryCode: Int
    private val secondaryCode: Int
    private var selected: Boolean = false
    private var mode = 1

    /**
     * Uses the same text and code for both pairs, so the option has no difference between modes.
     */
    constructor(primary: String, code: Int) : this(primary, primary, code, code)

    constructor(primary: String?, secondary: String?, primaryCode: Int, secondaryCode: Int) {
        this.primary = primary
        this.secondary = secondary
        this.primaryCode = primaryCode
        this.secondaryCode = secondaryCode
    }


    /**
     * True when the codes differ, or when the primary text is non-empty and differs from the
     * secondary. For example, ("A", "A", 1, 1) gives false and ("A", "B", 1, 1) gives true.
     */
    fun hasDifference(): Boolean {
        return primaryCode != secondaryCode
                || !TextUtils.isEmpty(primary) && primary != secondary
    }

    fun isSelected() = selected

    fun getCode(): Int {
        return if (mode == 0) primaryCode else secondaryCode
    }

    fun getText(): String? {
        return if (mode == 0) primary else secondary
    }

    fun setMode(mode: Int) {
        this.mode = mode
    }

    fun getMode() = mode

    abstract fun onToggle()
}
