/*
 * Carries a nullable image and text on top of BaseModel.
 */
package com.quavatro.cyvozo.business.audio.welfare.model

import com.quavatro.cyvozo.common.plugin.model.BaseModel

data class WelfareReceiveModel(var image: String? = null, var text: String? = null) : BaseModel()
