/*
 * Wraps a single CertificationDataDetailModel under a data field.
 */
package com.quavatro.cyvozo.business.commercial.gain.entity

import com.quavatro.cyvozo.base.utils.ProguardKeep

data class CertificationDetailModel(
    var data: CertificationDataDetailModel
) : ProguardKeep
