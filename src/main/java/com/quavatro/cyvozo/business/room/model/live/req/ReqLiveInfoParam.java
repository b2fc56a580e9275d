/*
 * Declares the request parameters for the live info call, carrying a live id and a multiaddr
 * value, sent through the default URL builder.
 */
package com.quavatro.cyvozo.business.room.model.live.req;

import com.galleza.lovepiggy.ApiAnnotations;
import com.quavatro.cyvozo.mechanism.http.build.InkeDefaultURLBuilder;
import com.quavatro.cyvozo.network.http.param.ParamEntity;

@ApiAnnotations.ApiRequest(builder = InkeDefaultURLBuilder.class, url = "App/api/live/infos")
public class ReqLiveInfoParam extends ParamEntity {
    public String id;
    public String multiaddr;
}
