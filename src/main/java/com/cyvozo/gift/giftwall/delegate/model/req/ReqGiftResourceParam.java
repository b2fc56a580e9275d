/*
 * Request parameters for the gift resource endpoint, whose URL comes from the annotation; the
 * version field is sent with it.
 */
package com.cyvozo.gift.giftwall.delegate.model.req;

import com.galleza.lovepiggy.RequestUrlBuilder;
import com.quavatro.cyvozo.mechanism.http.build.InkeDefaultURLBuilder;
import com.quavatro.cyvozo.network.http.param.ParamEntity;

@RequestUrlBuilder.UrlPath(urlKey = "App/api/resource/gift", builder = InkeDefaultURLBuilder.class)
public class ReqGiftResourceParam extends ParamEntity {

    public String version;
}
