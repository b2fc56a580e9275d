/*
 * Holds six mutable strings in front and back pairs: crop, warning code and multi-warning values.
 */
package com.quavatro.cyvozo.business.commercial.gain.entity

import com.quavatro.cyvozo.base.utils.ProguardKeep

data class CetificationTxOrcResultDetailModel(
    var frontCrop: String,
    var backCrop: String,
    var frontWarnCode: String,
    var backWarnCode: String,
    var frontMultiWarning: String,
    var backMultiWarning: String
) : ProguardKeep
