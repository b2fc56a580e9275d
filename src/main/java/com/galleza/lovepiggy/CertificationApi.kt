/*
 * Builds request parameter objects for saving or fetching certification data and hands them to
 * HttpRequests, returning its observable to the caller.
 */
package com.galleza.lovepiggy

import com.quavatro.cyvozo.business.commercial.gain.entity.CertificationDetailModel
import com.quavatro.cyvozo.business.commercial.gain.model.req.CertificationDetailParam
import com.quavatro.cyvozo.business.commercial.gain.model.req.CertificationSaveParam
import com.quavatro.cyvozo.common.plugin.model.BaseModel

object CertificationApi {

    @JvmStatic
    fun uploadCertification(cardFront: String, cardBack: String, imgFrom: Int): RequestObservable<ModelType<BaseModel>> {
        val param = CertificationSaveParam().apply {
            card_img_url_f = cardFront
            card_img_url_b = cardBack
            // Card type and source are fixed at 1, so only the two image URLs and imgFrom vary
            // between calls.
            card_type = 1
            card_source = 1
            img_from = imgFrom
        }
        // The response is parsed as a plain BaseModel, and the null and zero-byte arguments are
        // passed on unchanged.
        val call = HttpRequests.post(param, ModelType(BaseModel::class.java), null, 0.toByte())
        return call
    }

    @JvmStatic
    fun fetchCertificationDetail(): RequestObservable<ModelType<CertificationDetailModel>> {
        // The detail fetch takes no inputs: a default CertificationDetailParam is sent as a GET
        // and parsed into CertificationDetailModel.
        val call = HttpRequests.get(
            CertificationDetailParam(),
            ModelType(CertificationDetailModel::class.java),
            null,
            0.toByte()
        )
        return call
    }
}
