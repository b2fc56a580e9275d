/*
 * One adapter row for the family detail list, holding optional union or family data.
 */
package com.quavatro.cyvozo.business.family.model

import com.galleza.lovepiggy.AdapterItem
import com.quavatro.cyvozo.base.utils.ProguardKeep

class FamilyDetailListItem : AdapterItem, ProguardKeep {
    override var itemId: Long = 0

    /**
     * Stays -100 unless a caller assigns a row type.
     */
    override var itemType: Int = -100

    var familyUnionData: FamilyUnionItemModel? = null
    var familyData: FamilyDetailModel? = null
}
