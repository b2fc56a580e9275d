/*
 * Carries one family list entry; every field has a default, so constructing it without arguments
 * leaves null, zero or false.
 */
package com.quavatro.cyvozo.business.family.model

import com.quavatro.cyvozo.base.utils.ProguardKeep

data class FamilyUnionItemModel(
        var live_id: String? = null,
        var num: Int = 0,
        var status: Int = 0,
        var name: String? = null,
        var portrait: String? = null,
        var is_full: Boolean = false
) : ProguardKeep
