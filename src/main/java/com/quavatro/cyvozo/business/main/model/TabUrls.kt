/*
 * Shared base of Homepage, Message and Myself, with click and not_click strings that are empty by
 * default.
 */
package com.quavatro.cyvozo.business.main.model

import com.quavatro.cyvozo.base.utils.ProguardKeep

open class TabUrls : ProguardKeep {
    var click: String = ""
    var not_click: String = ""
}
