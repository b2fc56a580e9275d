package com.quavatro.cyvozo.business.family.model

import com.quavatro.cyvozo.base.utils.ProguardKeep

/**
 * Comment: 家族成员身份model
 */
data class FamilyIdentityModel(
        var is_family_master: Boolean = false,
        var is_labor_master: Boolean = false,
        var labor_master_role: UnionIdentityModel? = null) : ProguardKeep
