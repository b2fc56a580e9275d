/*
 * Pairs a title string with an integer certification status code.
 */
package com.quavatro.cyvozo.business.commercial.gain.entity

import com.quavatro.cyvozo.base.utils.ProguardKeep

data class CertificationStatusModel(
    var title: String,
    var status: Int
) : ProguardKeep
