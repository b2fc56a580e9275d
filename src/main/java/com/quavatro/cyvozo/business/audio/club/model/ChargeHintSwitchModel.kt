/*
 * Pairs an isOpen flag, false by default, with an optional text hint and HintModel.
 */
package com.quavatro.cyvozo.business.audio.club.model

import com.quavatro.cyvozo.common.plugin.model.BaseModel

data class ChargeHintSwitchModel(
    val isOpen: Boolean = false,
    val hintString: String? = null,
    val hintModel: HintModel? = null,
) : BaseModel()
