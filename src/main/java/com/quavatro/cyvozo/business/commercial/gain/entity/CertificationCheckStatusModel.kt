/*
 * Wraps a CertificationStatusModel under a data field, building on BaseModel.
 */
package com.quavatro.cyvozo.business.commercial.gain.entity

import com.quavatro.cyvozo.common.plugin.model.BaseModel

data class CertificationCheckStatusModel(
    var data: CertificationStatusModel
) : BaseModel()
