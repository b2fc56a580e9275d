/*
 * Pairs an integer code and error message with a CertificationTxOcrResultReqModel payload.
 */
package com.quavatro.cyvozo.business.commercial.gain.entity

import com.quavatro.cyvozo.base.utils.ProguardKeep

data class CetificationTxOrcResultModel(var code: Int, var error_msg: String, var data: CertificationTxOcrResultReqModel) : ProguardKeep
