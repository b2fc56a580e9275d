/*
 * Callback contract for a view that receives certification detail data and the network result of a
 * certification request.
 */
package com.galleza.lovepiggy

import com.quavatro.cyvozo.business.commercial.gain.entity.CertificationDataDetailModel
import com.quavatro.cyvozo.common.plugin.model.BaseModel

interface CertificationView {

    fun onCertificationDetail(model: CertificationDataDetailModel)

    fun onCertificationResult(result: NetResult<BaseModel>)
}
