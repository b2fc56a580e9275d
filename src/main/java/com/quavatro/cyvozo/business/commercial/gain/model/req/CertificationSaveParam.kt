/*
 * Request parameters for the taxes-save path; the var fields start at defaults that callers may
 * overwrite.
 */
package com.quavatro.cyvozo.business.commercial.gain.model.req

import com.galleza.lovepiggy.RequestUrlBuilder
import com.quavatro.cyvozo.mechanism.http.build.InkeDefaultURLBuilder
import com.quavatro.cyvozo.network.http.param.ParamEntity

@RequestUrlBuilder.UrlPath(urlKey = "App/api/cert/taxes-save", builder = InkeDefaultURLBuilder::class)
class CertificationSaveParam : ParamEntity() {
    var img_from: Int = 0
    val card_platform = "lovepig"
    var card_source: Int = 1
    /**
     * Front and back image URLs default to empty strings until assigned.
     */
    var card_img_url_f: String = ""
    var card_img_url_b: String = ""
    var card_type: Int = 1
}
