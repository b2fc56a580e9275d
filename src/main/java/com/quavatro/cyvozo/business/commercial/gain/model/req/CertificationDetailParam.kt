/*
 * Request parameters for the taxes-get-detail path, adding one field to ParamEntity.
 */
package com.quavatro.cyvozo.business.commercial.gain.model.req

import com.galleza.lovepiggy.RequestUrlBuilder
import com.quavatro.cyvozo.mechanism.http.build.InkeDefaultURLBuilder
import com.quavatro.cyvozo.network.http.param.ParamEntity

@RequestUrlBuilder.UrlPath(urlKey = "App/api/cert/taxes-get-detail", builder = InkeDefaultURLBuilder::class)
class CertificationDetailParam : ParamEntity() {
    /**
     * Declared val, so every instance carries the same fixed value.
     */
    val card_platform = "lovepig"
}
