/*
 * Holds an integer code and error message plus app id, version, nonce, order number and sign
 * strings.
 */
package com.quavatro.cyvozo.business.commercial.gain.entity

import com.quavatro.cyvozo.base.utils.ProguardKeep

data class CetificationTxOrcDataDetailModel(
    var code: Int,
    var error_msg: String,
    var appid: String,
    var version: String,
    var nonce: String,
    var order_no: String,

    var sign: String
) : ProguardKeep
