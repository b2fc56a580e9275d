/*
 * Wraps a CetificationTxOrcResultDetailModel under a result field.
 */
package com.quavatro.cyvozo.business.commercial.gain.entity

import com.quavatro.cyvozo.base.utils.ProguardKeep

data class CertificationTxOcrResultReqModel(
    var result: CetificationTxOrcResultDetailModel
) : ProguardKeep
