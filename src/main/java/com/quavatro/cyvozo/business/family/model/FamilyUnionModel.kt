/*
 * Wraps a nullable, mutable list of family entries, null by default.
 */
package com.quavatro.cyvozo.business.family.model

import com.quavatro.cyvozo.base.utils.ProguardKeep

data class FamilyUnionModel(
        var list: ArrayList<FamilyUnionItemModel>? = null
) : ProguardKeep
