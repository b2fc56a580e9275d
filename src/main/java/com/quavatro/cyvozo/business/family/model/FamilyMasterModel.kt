package com.quavatro.cyvozo.business.family.model

import com.quavatro.cyvozo.base.utils.ProguardKeep
import com.quavatro.cyvozo.common.plugin.model.UserModel
import java.io.Serializable

/**
 * Comment 家族会长的model
 */
data class FamilyMasterModel(
        var id: Int = 0,
        var level: Int = 0,
        var gender: Int = 0,
        var nick: String? = null,
        var birth: String? = null,
        var portrait: String? = null,
        var select_verify_list: ArrayList<UserModel.VerifyInfo>? = null
) : ProguardKeep, Serializable
